/*
 * Abstract base that stores a name, fixed once when the object is constructed.
 */
package app.diagnostics;

import java.util.Date;

public abstract class BaseRecord {
    public final String name;

    public BaseRecord(String str) {
        new Date();
        this.name = str;
    }
}
