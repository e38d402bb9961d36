// Stand-in for the billing check (no billing here).
package c.w;

public class u {
    public static boolean paid;

    public static boolean F() {
        return paid;
    }
}
