/*
 * Decodes grid thumbnails one at a time on a single worker thread that starts on demand. getBitmap
 * queues a WorkItem and wakes the worker. The worker takes items oldest first, calls
 * miniThumbBitmap outside the lock and passes the bitmap to the item's callback on its own thread.
 * The queue list is also the lock and wait/notify monitor for done and decodeThread. cancel and
 * clearQueue only remove waiting items, and after stop the next getBitmap starts a fresh thread.
 */
package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Decodes the small bitmaps of a photo grid one by one on a worker thread.
 */
public class ImageLoader {

    public interface LoadedCallback {
        /** Called on the loader thread; result is null when the photo can't be decoded. */
        void run(Bitmap result);
    }

    /**
     * One queued load; the tag is read back only by clearQueue.
     */
    private static final class WorkItem {
        final IImage image;
        final LoadedCallback callback;
        final int tag;

        WorkItem(IImage image, LoadedCallback callback, int tag) {
            this.image = image;
            this.callback = callback;
            this.tag = tag;
        }
    }

    private final ArrayList<WorkItem> queue = new ArrayList<WorkItem>();
    private boolean done;
    private Thread decodeThread;

    public ImageLoader(ContentResolver resolver, Handler handler) {
    }

    /**
     * start and the add run under one lock, so a newly started worker finds the item when it first
     * takes the lock.
     */
    public void getBitmap(IImage image, LoadedCallback callback, int tag) {
        synchronized (queue) {
            start();
            queue.add(new WorkItem(image, callback, tag));
            queue.notifyAll();
        }
    }

    /**
     * Drops the queued loads of this image; true if one was queued.
     */
    public boolean cancel(IImage image) {
        synchronized (queue) {
            // Scans from the newest item and removes only the first match, so an image queued
            // twice keeps its older entry; an item the worker already took still gets its
            // callback.
            for (int i = queue.size() - 1; i >= 0; i--) {
                if (queue.get(i).image == image) {
                    queue.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Drops every queued load and returns their tags.
     */
    public int[] clearQueue() {
        // Tags come out oldest first, and an empty queue gives an empty array; the worker keeps
        // running, and an item it is decoding still reaches its callback.
        synchronized (queue) {
            int[] tags = new int[queue.size()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = queue.get(i).tag;
            }
            queue.clear();
            return tags;
        }
    }

    private void start() {
        if (decodeThread != null) {
            return;
        }
        // stop leaves done true, so without this reset the new worker would exit at once.
        done = false;
        decodeThread = new Thread("image-loader") {
            @Override
            public void run() {
                while (true) {
                    WorkItem item;
                    synchronized (queue) {
                        if (done) {
                            return;
                        }
                        if (queue.isEmpty()) {
                            try {
                                // The wait releases the lock; continue then checks done and
                                // emptiness again, which covers spurious wakeups and a stop that
                                // came during the wait.
                                queue.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                            continue;
                        }
                        // Decoding happens after the lock is released, so getBitmap, cancel and
                        // clearQueue are not blocked during a decode.
                        item = queue.remove(0);
                    }
                    Bitmap bitmap = item.image.miniThumbBitmap();
                    if (item.callback != null) {
                        item.callback.run(bitmap);
                    }
                }
            }
        };
        decodeThread.start();
    }

    public void stop() {
        Thread thread;
        synchronized (queue) {
            done = true;
            queue.notifyAll();
            thread = decodeThread;
            decodeThread = null;
        }
        // The join is outside the lock because the worker needs the lock to read done; an
        // interrupted join sets the interrupt flag again and returns.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
