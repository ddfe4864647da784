package rs.lib.mp.z;

import rs.lib.mp.i0.c_2;

public abstract class f_2<T> extends c_2<T> {
}
