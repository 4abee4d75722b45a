/*
 * Describes one request frame: its number, course character, action, argument text and a buffer
 * flag, plus optional row and user ids and a FrameAnswer that setAnswer fills in later. All but
 * one constructor take the number from a static counter shared by all frames, so numbers rise in
 * creation order and compareTo sorts by them. The constructor taking frame_nr keeps the caller's
 * number instead, and setGlobalFrameNr moves the counter so numbering can continue from a chosen
 * value.
 */
package com.renvanix.clientTCP;

import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Frame implements Comparable<Frame> {
    /**
     * Created with each frame, so getAnswer never returns null, and isSuccess reads false until
     * setAnswer runs.
     */
    FrameAnswer frameAnswer = new FrameAnswer();
    int nr;
    char course;
    String action;
    String arguments;
    boolean isFrameBuffer;
    int rowId;
    int userId;


    public Frame(char _course, String _action, String _arguments,
                 boolean _toFrameBuffer) {
        nr = getFrameGlobalNr();
        this.course = _course;
        this.action = _action;
        this.arguments = _arguments;
        this.isFrameBuffer = _toFrameBuffer;
    }
    
    public Frame(char _course, String _action, String _arguments,
                 boolean _toFrameBuffer, int rowId) {
        nr = getFrameGlobalNr();
        this.course = _course;
        this.action = _action;
        this.arguments = _arguments;
        this.isFrameBuffer = _toFrameBuffer;
        this.rowId = rowId;
    }

    public Frame(char _course, String _action, String _arguments, boolean _toFrameBuffer, int rowId, int userId){
        nr = getFrameGlobalNr();
        this.course = _course;
        this.action = _action;
        this.arguments = _arguments;
        this.isFrameBuffer = _toFrameBuffer;
        this.rowId = rowId;
        this.userId = userId;
    }

    /**
     * Uses the caller's number and neither advances the shared counter nor writes it to Config.
     */
    public Frame(int frame_nr, char _course, String _action, String _arguments,
                 boolean _toFrameBuffer) {
        nr = frame_nr;
        this.course = _course;
        this.action = _action;
        this.arguments = _arguments;
        this.isFrameBuffer = _toFrameBuffer;
    }
    
    /**
     * success must not be null, because it is unboxed into a primitive field and would throw
     * NullPointerException.
     */
    public synchronized void setAnswer(Boolean success, ArrayList<String> answer) {
        frameAnswer.success = success;
        frameAnswer.answer = answer;
    }
    
    public FrameAnswer getAnswer() {
        return frameAnswer;
    }

    public boolean isSuccess() {
        return frameAnswer.success;
    }

    static AtomicInteger globalNr = new AtomicInteger();
    /**
     * Increments before reading, so the first frame gets 1; each new value is also stored in
     * Config under frameNr.
     */
    private static int getFrameGlobalNr() {
        int frameNr = globalNr.incrementAndGet();
        Config.SetValue("frameNr", String.valueOf(frameNr));
        return frameNr;
    }

    public String getAction() {
        return action;
    }

    public String getArguments() {
        return arguments;
    }

    public boolean getIsFrameBuffer() {
        return isFrameBuffer;
    }

    public int getFrameNr() {
        return nr;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The next generated number is value + 1, e.g. after setGlobalFrameNr(41) the next frame gets
     * 42.
     */
    public static void setGlobalFrameNr(int value){
        globalNr.set(value);
    }

    @Override
    public int compareTo(Frame another) {
        return this.nr - another.nr;
    }
}
