package rs.lib.mp.i0;

public abstract class d_2 extends c_2<Object> {
}
