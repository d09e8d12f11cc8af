/*
 * Proxy for a native record of three strings (title, description and use cases), addressed by the
 * refnum handle. Setters write into the native record and getters read it back on each call.
 * equals, hashCode and toString are all built from those three current values.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class ProfileInfo implements Seq.Proxy {
    static {
        Prisazo.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public ProfileInfo(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public ProfileInfo() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Compares the three strings in the order Title, Description, UseCases, each null-safely: two
     * nulls match, a null against a value does not, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ProfileInfo)) {
            return false;
        }
        ProfileInfo that = (ProfileInfo)o;
        String thisTitle = this.getTitle();
        String thatTitle = that.getTitle();
        if (thisTitle == null) {
            if (thatTitle != null) {
                return false;
            }
        } else if (!thisTitle.equals(thatTitle)) {
            return false;
        }
        String thisDescription = this.getDescription();
        String thatDescription = that.getDescription();
        if (thisDescription == null) {
            if (thatDescription != null) {
                return false;
            }
        } else if (!thisDescription.equals(thatDescription)) {
            return false;
        }
        String thisUseCases = this.getUseCases();
        String thatUseCases = that.getUseCases();
        if (thisUseCases == null) {
            if (thatUseCases != null) {
                return false;
            }
        } else if (!thisUseCases.equals(thatUseCases)) {
            return false;
        }
        return true;
    }

    public final native String getDescription();

    public final native String getTitle();

    public final native String getUseCases();

    /**
     * Hashes the three strings in the order equals uses; a null contributes 0, so an all-null
     * record hashes to 31*31*31 = 29791.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
            getTitle(),getDescription(),getUseCases()        });
    }

    public final native void setDescription(String Description);

    public final native void setTitle(String Title);

    public final native void setUseCases(String UseCases);

    /**
     * Gives, for example, ProfileInfo{Title:null,Description:null,UseCases:null,} for an all-null
     * record.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ProfileInfo").append("{");
        b.append("Title:").append(getTitle()).append(",");
        b.append("Description:").append(getDescription()).append(",");
        b.append("UseCases:").append(getUseCases()).append(",");
        return b.append("}").toString();
    }
}
