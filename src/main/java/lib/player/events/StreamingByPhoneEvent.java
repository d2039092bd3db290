/*
 * An event with no fields; its type alone is the signal.
 */
package lib.player.events;

public class StreamingByPhoneEvent
{
}
