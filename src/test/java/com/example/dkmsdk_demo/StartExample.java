package com.example.dkmsdk_demo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the program under Robolectric from the launcher into the demo game, taps the
 * demo buttons named on the command line in order, and prints each toast, result code and dialog.
 * Example: StartExample testdemo_initBtn testdemo_login testdemo_pay
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        Demo demo = Demo.start(true);
        // Button names come from the demo.buttons property. An empty property splits into one
        // empty string, which the next line skips.
        for (String button : System.getProperty("demo.buttons", "").trim().split("\\s+")) {
            if (button.isEmpty()) continue;
            demo.tap(button);
            // The 4000 ms after each tap lets its toasts, codes and dialogs print before the next
            // tap.
            demo.run(4000);
        }
        demo.server.stop();
    }

    public static void main(String[] args) {
        // JUnit creates the test class itself, so the arguments are passed through a system
        // property.
        System.setProperty("demo.buttons", String.join(" ", args));
        Result result = JUnitCore.runClasses(StartExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit status is 1 if any test failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
