/*
 * Stand-in for the Mintegral ad SDK's Frame: an element type of NativeAdListener.onAdFramesLoaded.
 * The stand-in loads no frames, so none is ever made.
 */
package com.mbridge.msdk.out;

public class Frame {
}
