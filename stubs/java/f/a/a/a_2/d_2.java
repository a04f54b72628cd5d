package f.a.a.a_2;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in (see c_2): a task built from an action and a result handler. a() builds it and b()
 * starts it: the action runs on a background thread and its result reaches the handler on the
 * main looper.
 */
public final class d_2<T> {

    private c_2<T> action;
    private e_2<T> delivery;

    public d_2<T> a(c_2<T> action) {
        this.action = action;
        return this;
    }

    public d_2<T> a(e_2<T> delivery) {
        this.delivery = delivery;
        return this;
    }

    public d_2<T> a() {
        return this;
    }

    public void b() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result = action.a();
            main.post(() -> delivery.a(result));
        }, "task").start();
    }
}
