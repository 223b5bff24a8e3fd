package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the host program (Unity's player), not Unity itself: only the two members
 * the bridge calls. Unity sets {@link #currentActivity} to the game's activity; the example and the
 * tests set it to the activity Robolectric hosts. Every message the bridge sends to the game is
 * recorded in {@link #messages} and printed, so a run shows what the game would receive.
 */
public final class UnityPlayer {

    /** The game's activity, set by the host. */
    public static Activity currentActivity;

    /** Every message sent so far, as {gameObject, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    private UnityPlayer() {
    }

    /** Delivers {@code message} to {@code method} of the game object: here, records and prints it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[] {gameObject, method, message});
        }
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
