package com.pelrafen.an3.model.axxonnext;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of archive/contents/frames: the times of the archive frames found between two times, at
 * most the requested limit, in AxxonNext time text.
 */
public class Frames {
    public List<Frame> frames = new ArrayList<>();
    public boolean more;

    /**
     * One frame found in the archive.
     */
    public static class Frame {
        public String timestamp;
    }

    /**
     * The frame times in order. The first bad timestamp ends the list, so it can be shorter than
     * frames.
     */
    public List<AxxonNextDateTime> framesAsTime() {
        List<AxxonNextDateTime> result = new ArrayList<>(frames.size());
        try {
            for (Frame frame : frames) {
                result.add(new AxxonNextDateTime(frame.timestamp));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
