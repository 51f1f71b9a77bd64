package app.model3;

import c.e.e.b0.b_2;

/**
 * Pairs a package name with an activity class name. The annotation values give the keys "pkg" and
 * "className".
 */
public class AppComponent {
    @b_2("pkg")
    public String packageName;
    @b_2("className")
    public String className;

    /**
     * No-argument constructor leaves both fields null.
     */
    public AppComponent() {
    }

    public AppComponent(String pkg, String classStr) {
        packageName = pkg;
        className = classStr;
    }
}
