/*
 * Event without data that signals a completed billing purchase.
 */
package com.rendatro.events;

public class BillingPurchasedEvent {

    public BillingPurchasedEvent() {
    }
}
