package liveon.does.com.liveonagent;

public final class Manifest {
    public static final class permission {
        /**
         * Fully qualified permission name, prefixed with the app package name.
         */
        public static final String C2D_MESSAGE = "liveon.does.com.liveonagent.permission.C2D_MESSAGE";
    }
}
