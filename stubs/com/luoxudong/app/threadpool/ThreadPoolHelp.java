// Replacement for luoxudong ThreadPool (com.luoxudong.app.threadpool): builds cached or fixed executors
// whose threads carry the pool's name.
package com.luoxudong.app.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolHelp {

    public static class Builder {

        private final int size;
        private String poolName = "pool";

        private Builder(int size) {
            this.size = size;
        }

        public static Builder cached() {
            return new Builder(0);
        }

        public static Builder fixed(int size) {
            return new Builder(size);
        }

        public Builder name(String poolName) {
            this.poolName = poolName;
            return this;
        }

        public ExecutorService builder() {
            final String name = poolName;
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, name + "-" + count.incrementAndGet());
                }
            };
            return size == 0 ? Executors.newCachedThreadPool(factory) : Executors.newFixedThreadPool(size, factory);
        }
    }
}
