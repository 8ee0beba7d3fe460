package app.json;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Arrays;

import app.function.NullCallback;

/**
 * Link clicks in a text: a link whose target is one of the given names goes to the callback (which
 * opens it), any other link opens as usual.
 */
public class LinkMovementHandler extends LinkMovementMethod {
    public final String[] links;
    public final NullCallback callback;

    public LinkMovementHandler(String[] links, NullCallback callback) {
        this.links = links;
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
            if (spans.length > 0 && Arrays.asList(links).contains(spans[0].getURL())) {
                callback.accept(spans[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
