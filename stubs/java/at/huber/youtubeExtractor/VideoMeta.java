/*
 * Stand-in for youtubeExtractor's VideoMeta (at.huber), which no registry serves: the app reads
 * none of its members.
 */
package at.huber.youtubeExtractor;

/**
 * No members, unlike the library's.
 */
public class VideoMeta {
}
