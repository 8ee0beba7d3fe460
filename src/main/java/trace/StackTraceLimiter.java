package trace;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies one of two filters chosen by mode: mode 0 keeps the head and tail of the trace, and any
 * other mode condenses repeated cycles of frames.
 */
public class StackTraceLimiter implements TraceFilter {

    public final int limit;
    public final int mode;
    // the limit is taken from the screen's pixel count
    public StackTraceLimiter(Context context) {
        // Mode 2 selects the cycle filter, so the pixel count here caps how many times a cycle may
        // repeat in a row, not the trace length.
        mode = 2;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.limit = point.x * point.y;
    }


    /**
     * Every branch stores the limit unchanged, and the mode is not checked, so any value other
     * than 0 later selects the cycle filter.
     */
    public StackTraceLimiter(int limit, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.limit = limit;
                break;
            case 1:
            case 2:
                this.limit = limit;
                break;
            default:
                this.limit = limit;

        }
    }

    /**
     * Keeps the first and the last half of the trace
     * when it is longer than the limit.
     */
    private StackTraceElement[] filter1(StackTraceElement[] trace) {
        if (trace.length > limit) {
            // For a 12-element trace with limit 5, end is 2 and head is 3, so elements 0 to 2 and
            // 10 to 11 are kept. An odd limit gives the extra slot to the head, and a limit of 0
            // yields an empty array.
            int end = limit / 2;
            int head = limit - end;
            StackTraceElement[] limitedTrace = new StackTraceElement[limit];
            System.arraycopy(trace, 0, limitedTrace, 0, head);
            System.arraycopy(trace, trace.length - end, limitedTrace, head, end);
            return limitedTrace;
        }
        // The same array is returned, not a copy, when the trace fits.
        return trace;
    }

    /**
     * Condenses adjacent repeated cycles of stack trace elements,
     * keeping at most {@code limit} occurrences of a cycle in a row.
     */
    private StackTraceElement[] filter2(StackTraceElement[] trace) {
        // acyclic counts the elements written so far to limitedTrace; the output can never be
        // longer than the input.
        int acyclic = 0;
        StackTraceElement[] elements = trace;
        Map<StackTraceElement, Integer> indexMap = new HashMap<>();
        StackTraceElement[] limitedTrace = new StackTraceElement[trace.length];
        int lastStart = 0;
        int reps = 1;
        int limit = this.limit;
        for (int i = 0; i < elements.length; i++) {
            StackTraceElement curr = elements[i];
            // Keeps i from before any jump, so the map records where the matched cycle starts.
            int index = i;
            // contains the index of the element, not the object
            Integer lastOccurrence = indexMap.get(curr);
            boolean cycleFound = false;
            if (lastOccurrence != null) {
                // A cycle is assumed to run from the previous occurrence up to just before i.
                int cycleLen = i - lastOccurrence;
                // check for possible out of bounds exception
                if (i + cycleLen <= elements.length) {
                    // compare the candidate cycle with the elements that follow it
                    for (int k = 0; k < cycleLen; k++) {
                        if (!elements[lastOccurrence + k].equals(elements[i + k])) {
                            cycleFound = false;
                            break;
                        }
                        cycleFound = true;
                    }
                }
                if (cycleFound) {
                    // This equals cycleLen - 1.
                    lastStart = i - lastOccurrence.intValue() - 1;
                    // reps counts the first occurrence too. With limit 2, A B A B A B C becomes A
                    // B A B C. Copies over the limit are skipped but still jumped over.
                    if (reps < limit) {
                        System.arraycopy(elements, i, limitedTrace, acyclic, lastStart + 1);
                        acyclic += (lastStart + 1);
                        reps++;
                    }
                    // jump to last element of the current cycle
                    i += lastStart;
                }
            }
            // Any element outside a cycle resets the repetition count.
            if (!cycleFound) {
                limitedTrace[acyclic] = elements[i];
                acyclic++;
                reps = 1;
            }
            // lastOccurrence is the index in the trace and not the object of the current element
            indexMap.put(curr, index);
        }
        StackTraceElement[] result = new StackTraceElement[acyclic];
        System.arraycopy(limitedTrace, 0, result, 0, acyclic);

        // Returns the input array itself when nothing was dropped, otherwise the shortened copy.
        if (acyclic < trace.length) {
            return result;
        } else {
            return trace;
        }
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] trace) {
        switch (mode) {
            case 0:
                return filter1(trace);

            default:
                return filter2(trace);
        }
    }
}
