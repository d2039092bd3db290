/*
 * Empty class with no fields or methods; only its type carries information.
 */
package lib.utils.SmoothProgress;

public class SmoothProgressStopEvent {

}
