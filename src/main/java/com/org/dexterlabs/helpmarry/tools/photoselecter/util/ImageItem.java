package com.org.dexterlabs.helpmarry.tools.photoselecter.util;

public class ImageItem {
}
