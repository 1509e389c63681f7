package com.lanrinex.testsupport;

import java.security.Permission;

/**
 * Turns System.exit into an ExitException while installed. It lives outside the packages that
 * Robolectric instruments, and tests uninstall it after each test.
 */
public final class ExitGuard extends SecurityManager {

    public static final class ExitException extends SecurityException {
        public ExitException(int status) {
            super("System.exit(" + status + ")");
        }
    }

    /**
     * The status of the last blocked exit. install() resets it to null.
     */
    public static volatile Integer exitStatus;
    private static volatile boolean blocking;

    public static void install() {
        exitStatus = null;
        blocking = true;
        System.setSecurityManager(new ExitGuard());
    }

    public static void uninstall() {
        blocking = false;
        System.setSecurityManager(null);
    }

    /**
     * Empty checks allow every other permission, including the setSecurityManager(null) done in
     * uninstall().
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        if (blocking) {
            exitStatus = status;
            throw new ExitException(status);
        }
    }
}
