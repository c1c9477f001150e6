/*
 * Stand-in for the Tencent XG push SDK's XGPushClickedResult (com.tencent.android.tpush): a clicked
 * notification. The app reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
