package app.ads;

public class AdConfig {
    public enum Placement {
        COUNTRY
    }
}
