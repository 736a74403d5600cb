package com.taldavia.baazar;

/**
 * The same image pick as ImageSelectActivity, for the screens that name this one.
 */
public class ImageSelectActivity2 extends ImageSelectActivity {
}
