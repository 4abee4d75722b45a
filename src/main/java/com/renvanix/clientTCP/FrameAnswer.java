/*
 * Result holder with a success flag and answer lines, written by Frame.setAnswer.
 */
package com.renvanix.clientTCP;

import java.util.ArrayList;

public class FrameAnswer {
    public boolean success;
    public ArrayList<String> answer;
}
