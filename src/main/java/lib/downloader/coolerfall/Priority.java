/*
 * With HIGH as the only constant, waiting requests start in id order.
 */
package lib.downloader.coolerfall;

/**
 * Order in which queued requests start; a later constant starts before an earlier one.
 */
public enum Priority
{
    HIGH
}
