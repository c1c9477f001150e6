/*
 * Stand-in for the Tencent XG push SDK's XGPushRegisterResult (com.tencent.android.tpush): the
 * type of a registration result. The app reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
