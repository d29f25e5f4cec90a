package app.oaid;
// TEMPORARY local verification stub, never committed
public class OaidManager {
    private static final OaidManager I = new OaidManager();
    public static OaidManager getInstance() { return I; }
    public void init(android.content.Context c) { }
}
