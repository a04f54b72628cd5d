package f.a.a.a_2;

/**
 * Stand-in for the background-task library the app calls under generated names (not served by
 * any registry): the action of a task, run on a background thread.
 */
public interface c_2<T> {
    T a();
}
