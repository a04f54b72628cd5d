package f.d.a;

/**
 * Stand-in (see a): told when an animation has ended.
 */
public abstract class b {
    public abstract void a(a animation);
}
