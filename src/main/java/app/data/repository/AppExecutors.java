/*
 * Gives the repository code two executors: diskIo runs tasks one at a time, in submission order,
 * on a single background thread, and mainThread hands tasks to the Android main looper, where
 * LiveData values may be set directly.
 */
package app.data.repository;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors
{
        public final Executor diskIo;

        public final Executor mainThread;

        public AppExecutors() {
                ExecutorService diskIo = Executors.newSingleThreadExecutor();
                // this pool is created but not kept
                Executors.newFixedThreadPool(3);
                MainThreadExecutor mainThread = new MainThreadExecutor();
                this.diskIo = diskIo;
                this.mainThread = mainThread;
        }

        public static class MainThreadExecutor implements Executor {
                public final Handler handler;

                @Override
                public void execute( Runnable command) {
                        // post queues the task even when called on the main thread, so it runs
                        // after the current work rather than inline.
                        this.handler.post(command);
                    }

                public MainThreadExecutor() {
                                this.handler = new Handler(Looper.getMainLooper());
                    }
            }
}
