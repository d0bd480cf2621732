/*
 * Runs a wrapped task when run. PageWebViewClient posts one with a delay to repeat the autoplay
 * attempt.
 */
package com.alnolia.phone.advertisement.view;

class DelayedRunnable implements Runnable {
    final PageWebViewClient owner;
    final Runnable task;

    DelayedRunnable(PageWebViewClient owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
