/*
 * Bundles a Timer, an interval and a callback with a task that moves each timer run off the
 * timer's background thread and onto a Handler.
 */
package app.timer;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import app.mapping.TaskRunnable;

public class PeriodicPoster {

    public Handler handler;
    public int interval;
    public Timer timer;
    public Callback callback;
    /**
     * Field initializers run before the constructor body, so handler is still null here; the task
     * reads poster.handler only when it runs.
     */
    public TimerTask task = new PosterTask(this);

    /**
     * Each tick hands the poster's callback to the handler's thread.
     */
    public static class PosterTask extends TimerTask {
        public final PeriodicPoster poster;

        public PosterTask(PeriodicPoster poster) {
            this.poster = poster;
        }

        @Override
        public void run() {
            poster.handler.post(new TaskRunnable(this));
        }
    }

    public PeriodicPoster(int interval, Callback callback) {
        this.handler = new Handler();
        this.timer = new Timer();
        this.interval = interval;
        this.callback = callback;
    }

    public interface Callback {

    }
}
