/*
 * Holds one spoken keyword as read from the voice history table.
 */
package com.ixdetix.voice.navigation.classes;

public class VoiceHistoryData {
    public String voice_keyword;
}
