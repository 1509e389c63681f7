package com.lanrinex.sg2d.android;

import java.util.Vector;

/**
 * Stand-in for the SG2D engine's application initializer: runs its terms in the order they were
 * added, each one when the one before calls complete(), then the action given at construction.
 */
public class SG2DAppIniter {

    public static abstract class InitTerm {
        private SG2DAppIniter initer;

        public abstract void run();

        public void complete() {
            initer.runNext();
        }
    }

    private final Vector<InitTerm> terms = new Vector<InitTerm>();
    private final Runnable onFinished;
    private int next = 0;

    public SG2DAppIniter(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    public void addInitializer(InitTerm term) {
        term.initer = this;
        terms.add(term);
    }

    void start() {
        runNext();
    }

    private void runNext() {
        if (next < terms.size()) {
            terms.get(next++).run();
        } else {
            onFinished.run();
        }
    }
}
