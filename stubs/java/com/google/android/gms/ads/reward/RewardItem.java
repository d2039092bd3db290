/*
 * Stand-in for Google Mobile Ads' RewardItem, which no registry serves; written from the app's
 * callers, which read none of its members. The stand-in never grants one.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
