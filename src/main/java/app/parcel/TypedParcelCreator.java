/*
 * Turns Parcels back into objects for 24 value classes, picking the class by the type number fixed
 * when the creator is built, and writes one of them, ServiceRequest, in the field-tagged layout
 * that type 15 reads back. Most types use that tagged layout: an object header gives the end
 * position, then each field is an int header whose low 16 bits are the field id, followed by its
 * data; unknown ids are skipped and the position is checked against the end once the loop is done.
 * Types 0, 1 and 16 to 20 instead read a fixed positional sequence or hand the Parcel to the
 * class's own constructor. newArray follows the same type-to-class mapping.
 */
package app.parcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import connection.ResolutionResult;
import connection.TimedEntry;
import app.collection.ParcelReader;
import encoding.ParcelWriter;
import records.CollectionHolder;
import records.NamedValue;
import records.ParcelRecord;
import records.RecordGroup;
import records.RecordItem;
import service.AccountRequest;
import service.BundleResponse;
import service.ConfigItem;
import service.ConfigOptions;
import service.ConnectionRequest;
import service.ErrorInfo;
import service.FeatureFlags;
import service.ItemList;
import service.ServiceRequest;
import settings.CountedFlag;
import settings.IntentHolder;
import settings.SwitchState;
import state.CounterParcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

/**
 * One creator class serves every listed type; each instance answers for exactly one class, chosen
 * by type, so a separate instance is needed per class.
 */
public final class TypedParcelCreator implements Parcelable.Creator {

    /**
     * Selects the branch in createFromParcel and newArray; 0 to 22 each map to a named class, and
     * any other value, negative ones included, falls to the default branch that builds
     * CountedFlag.
     */
    public final int type;
    
    /**
     * Keeps the number as given, with no range check; an out-of-range number is not rejected and
     * simply selects the default branch later.
     */
    public TypedParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Writes a ServiceRequest using the same field ids that type 15 of createFromParcel dispatches
     * on, so an id changed here must change there too. No field with id 9 is written, and the
     * reader skips id 9 as an unknown field.
     */
    public static void writeServiceRequest(ServiceRequest serviceRequest, Parcel parcel, int flags) {
        // 20293 is the id that opens the object header
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // Fixed-size int fields get a header with length 4 and then the raw int, so the reader can
        // read exactly four bytes for ids 1 to 3.
        int version = serviceRequest.version;
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(version);
        int serviceId = serviceRequest.serviceId;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(serviceId);
        int clientVersion = serviceRequest.clientVersion;
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(clientVersion);
        String callerId = serviceRequest.callerId;
        // The string, binder, typed array and parcelable helpers take the field id and write their
        // own header, unlike the ints above where the header and the value are written in two
        // calls.
        ParcelWriter.writeString(parcel, 4, callerId);
        IBinder binder = serviceRequest.binder;
        ParcelWriter.writeBinder(parcel, 5, binder);
        // The flags argument is passed through to each element write, so the caller's Parcelable
        // write flags reach the nested Scope and TimedEntry objects.
        ParcelWriter.writeTypedArray(parcel, 6, serviceRequest.scopes, flags);
        Bundle extras = serviceRequest.extras;
        // A null extras bundle is left out entirely rather than written empty; the reader in type
        // 15 then keeps its own default of a new empty Bundle, so null extras come back as an
        // empty Bundle, not as null.
        if (extras != null) {
            // The bundle's byte length is not known before writing, so it gets its own nested
            // header started here and finished after writeBundle, mirroring the outer start and
            // finish.
            int extrasStart = ParcelWriter.beginHeader(parcel, 7);
            parcel.writeBundle(extras);
            ParcelWriter.finishHeader(parcel, extrasStart);
        }
        // Field id 8 is followed directly by 10; the gap at 9 matches the reader, where id 9 is
        // skipped.
        ParcelWriter.writeParcelable(parcel, 8, serviceRequest.account, flags);
        ParcelWriter.writeTypedArray(parcel, 10, serviceRequest.defaultEntries, flags);
        ParcelWriter.writeTypedArray(parcel, 11, serviceRequest.entries, flags);
        boolean primaryFlag = serviceRequest.primaryFlag;
        ParcelWriter.writeHeader(parcel, 12, 4);
        // Booleans are stored as an int 1 or 0 under a length-4 header, which type 15 reads back
        // with readBoolean.
        parcel.writeInt(primaryFlag ? 1 : 0);
        int mode = serviceRequest.mode;
        ParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeInt(mode);
        boolean secondaryFlag = serviceRequest.secondaryFlag;
        ParcelWriter.writeHeader(parcel, 14, 4);
        parcel.writeInt(secondaryFlag ? 1 : 0);
        String label = serviceRequest.label;
        ParcelWriter.writeString(parcel, 15, label);
        // Must be the last call: it takes the start position kept from beginHeader, so every field
        // write has to happen between the two calls for the outer object to cover them.
        ParcelWriter.finishHeader(parcel, start);
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0: {
                // The FlagParcelable constructor consumes its own part of the Parcel first, and
                // only then is one more byte read for flag, so the writer must put that byte after
                // the constructor's data; any nonzero byte gives true.
                FlagParcelable flagParcelable = new FlagParcelable(parcel);
                flagParcelable.flag = parcel.readByte() != 0;
                return flagParcelable;
            }
            case 1: {
                // Same order as type 0: the constructor reads first, then a trailing int becomes
                // count.
                CounterParcelable counterParcelable = new CounterParcelable(parcel);
                counterParcelable.count = parcel.readInt();
                return counterParcelable;
            }
            case 2: {
                // Every field starts at null or zero, so a field missing from the Parcel reaches
                // the GoogleSignInAccount constructor with that default.
                String id = null;
                String token = null;
                String mail = null;
                String name = null;
                Uri photoUri = null;
                String code = null;
                String key = null;
                ArrayList scopes = null;
                String firstName = null;
                String lastName = null;
                long expiry = 0;
                int version = 0;
                // end is the absolute position where this object's data stops; the loop below
                // reads field headers until the position reaches it.
                int end = ParcelReader.readObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    // Each field header is one int; the same int is passed to the reader helpers,
                    // which take the field's size from it.
                    int readInt = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as the field id, so a header of
                    // 65537 (65536 + 1) dispatches to case 1 just like 1 does.
                    switch ((char) readInt) {
                        case 1:
                            version = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 2:
                            id = ParcelReader.readString(parcel, readInt);
                            break;
                        case 3:
                            token = ParcelReader.readString(parcel, readInt);
                            break;
                        case 4:
                            mail = ParcelReader.readString(parcel, readInt);
                            break;
                        case 5:
                            name = ParcelReader.readString(parcel, readInt);
                            break;
                        case 6:
                            photoUri = (Uri) ParcelReader.readParcelable(parcel, readInt, Uri.CREATOR);
                            break;
                        case 7:
                            code = ParcelReader.readString(parcel, readInt);
                            break;
                        case 8:
                            expiry = ParcelReader.readLong(parcel, readInt);
                            break;
                        case 9:
                            key = ParcelReader.readString(parcel, readInt);
                            break;
                        case 10:
                            scopes = ParcelReader.readTypedList(parcel, readInt, Scope.CREATOR);
                            break;
                        case 11:
                            firstName = ParcelReader.readString(parcel, readInt);
                            break;
                        case 12:
                            lastName = ParcelReader.readString(parcel, readInt);
                            break;
                        default:
                            // A field id this reader does not know is skipped using its header, so
                            // the loop moves past it instead of stopping or misreading the next
                            // field.
                            ParcelReader.skipField(parcel, readInt);
                            break;
                    }
                }
                // Called after the loop, when the position has reached or passed end, to check the
                // final position against the object's end.
                ParcelReader.ensureAtEnd(parcel, end);
                // The constructor order differs from the id order: expiry (id 8) comes before key
                // (id 9), so argument positions cannot be taken from the ids.
                return new GoogleSignInAccount(version, id, token, mail, name, photoUri, code, expiry, key, scopes, firstName, lastName);
            }
            case 3: {
                int end = ParcelReader.readObjectHeader(parcel);
                int version = 0;
                int code = 0;
                PendingIntent pendingIntent = null;
                String message = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    // In this if-chain ids 1 to 3 are matched first; anything that is not 4 is
                    // then skipped, so only id 4 reaches the final else and is read as the
                    // message.
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field == 2) {
                        code = ParcelReader.readInt(parcel, readInt);
                    } else if (field == 3) {
                        pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    } else if (field != 4) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        message = ParcelReader.readString(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // version, code and message default to 0, 0 and null when absent.
                return new ResolutionResult(version, code, pendingIntent, message);
            }
            case 4: {
                int end = ParcelReader.readObjectHeader(parcel);
                int version = 0;
                // time starts at -1 rather than 0, so an entry whose Parcel has no field 3 reaches
                // TimedEntry with -1.
                long time = -1;
                String name = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        name = ParcelReader.readString(parcel, readInt);
                    } else if (field == 2) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 3) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        time = ParcelReader.readLong(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Arguments go in the order time, version, name, which is the reverse of field ids
                // 3, 2, 1.
                return new TimedEntry(time, version, name);
            }
            case 5: {
                int end = ParcelReader.readObjectHeader(parcel);
                int version = 0;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 2) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        value = ParcelReader.readString(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // A Scope with no field 2 gets a null value string.
                return new Scope(version, value);
            }
            case 6: {
                int end = ParcelReader.readObjectHeader(parcel);
                // Status has no version field: id 1 is the code, 2 the message, 3 the
                // PendingIntent and 4 a nested ResolutionResult read through its own creator.
                ResolutionResult resolutionResult = null;
                int code = 0;
                String message = null;
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        code = ParcelReader.readInt(parcel, readInt);
                    } else if (field == 2) {
                        message = ParcelReader.readString(parcel, readInt);
                    } else if (field == 3) {
                        pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    } else if (field != 4) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        resolutionResult = (ResolutionResult) ParcelReader.readParcelable(parcel, readInt, ResolutionResult.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new Status(code, message, pendingIntent, resolutionResult);
            }
            case 7: {
                int end = ParcelReader.readObjectHeader(parcel);
                int version = 0;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 2) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        text = ParcelReader.readString(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Same two-field shape as type 5, with id 1 the version and id 2 the string.
                return new ErrorInfo(version, text);
            }
            case 8: {
                int end = ParcelReader.readObjectHeader(parcel);
                int version = 0;
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 2) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        // The list elements are read with ConfigItem's creator, so each element
                        // has to be in the layout that creator reads.
                        items = ParcelReader.readTypedList(parcel, readInt, ConfigItem.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ItemList(version, items);
            }
            case 9: {
                int end = ParcelReader.readObjectHeader(parcel);
                // index defaults to -1 while every other number defaults to 0, so a missing field
                // 9 gives -1.
                int index = -1;
                String name = null;
                String label = null;
                long startTime = 0;
                long endTime = 0;
                int id = 0;
                int kind = 0;
                int status = 0;
                int flags = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            id = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 2:
                            kind = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 3:
                            status = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 4:
                            startTime = ParcelReader.readLong(parcel, readInt);
                            break;
                        case 5:
                            endTime = ParcelReader.readLong(parcel, readInt);
                            break;
                        case 6:
                            name = ParcelReader.readString(parcel, readInt);
                            break;
                        case 7:
                            label = ParcelReader.readString(parcel, readInt);
                            break;
                        // The char literal '\b' has value 8 and '\t' has value 9, so these two
                        // cases are field ids 8 and 9.
                        case '\b':
                            flags = ParcelReader.readInt(parcel, readInt);
                            break;
                        case '\t':
                            index = ParcelReader.readInt(parcel, readInt);
                            break;
                        default:
                            ParcelReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ConfigItem(id, kind, status, startTime, endTime, name, label, flags, index);
            }
            case 10: {
                int end = ParcelReader.readObjectHeader(parcel);
                int version = 0;
                Account account = null;
                int code = 0;
                GoogleSignInAccount googleSignInAccount = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field == 2) {
                        account = (Account) ParcelReader.readParcelable(parcel, readInt, Account.CREATOR);
                    } else if (field == 3) {
                        code = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 4) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        googleSignInAccount = (GoogleSignInAccount) ParcelReader.readParcelable(parcel, readInt, GoogleSignInAccount.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Field 4 is a nested GoogleSignInAccount, read through its own creator.
                return new AccountRequest(version, account, code, googleSignInAccount);
            }
            case 11: {
                int end = ParcelReader.readObjectHeader(parcel);
                IBinder binder = null;
                ResolutionResult resolutionResult = null;
                int version = 0;
                boolean primaryFlag = false;
                boolean secondaryFlag = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field == 2) {
                        // The binder is read through the reader helper with the field header; a
                        // missing field 2 leaves it null.
                        binder = ParcelReader.readBinder(parcel, readInt);
                    } else if (field == 3) {
                        resolutionResult = (ResolutionResult) ParcelReader.readParcelable(parcel, readInt, ResolutionResult.CREATOR);
                    } else if (field == 4) {
                        primaryFlag = ParcelReader.readBoolean(parcel, readInt);
                    } else if (field != 5) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        secondaryFlag = ParcelReader.readBoolean(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ConnectionRequest(version, binder, resolutionResult, primaryFlag, secondaryFlag);
            }
            case 12: {
                int end = ParcelReader.readObjectHeader(parcel);
                int version = 0;
                int firstValue = 0;
                int secondValue = 0;
                boolean primaryFlag = false;
                boolean secondaryFlag = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        version = ParcelReader.readInt(parcel, readInt);
                    } else if (field == 2) {
                        primaryFlag = ParcelReader.readBoolean(parcel, readInt);
                    } else if (field == 3) {
                        secondaryFlag = ParcelReader.readBoolean(parcel, readInt);
                    } else if (field == 4) {
                        firstValue = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 5) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        secondValue = ParcelReader.readInt(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // The constructor takes the two int values (ids 4 and 5) before the two flags (ids
                // 2 and 3), so argument order does not follow the ids.
                return new FeatureFlags(version, firstValue, secondValue, primaryFlag, secondaryFlag);
            }
            case 13: {
                int end = ParcelReader.readObjectHeader(parcel);
                TimedEntry[] entries = null;
                ConfigOptions configOptions = null;
                Bundle bundle = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        // The bundle field is read inline: its size comes from the header, and a
                        // size of 0 means no bundle and yields null.
                        int size = ParcelReader.readSize(parcel, readInt);
                        int dataPosition = parcel.dataPosition();
                        if (size != 0) {
                            bundle = parcel.readBundle();
                            // After readBundle the position is set to the field's start plus its
                            // size, so the next header is read where the field ends; for a field
                            // of size 40 starting at position 100, reading continues at 140.
                            parcel.setDataPosition(dataPosition + size);
                        } else {
                            bundle = null;
                        }
                    } else if (field == 2) {
                        // The entries array is built with TimedEntry's creator, so each element
                        // must be in the layout that creator reads.
                        entries = (TimedEntry[]) ParcelReader.readTypedArray(parcel, readInt, TimedEntry.CREATOR);
                    } else if (field == 3) {
                        count = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 4) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        configOptions = (ConfigOptions) ParcelReader.readParcelable(parcel, readInt, ConfigOptions.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // BundleResponse is built with its no-argument constructor and then filled field
                // by field, unlike the other tagged types, which pass everything to a constructor.
                BundleResponse bundleResponse = new BundleResponse();
                bundleResponse.bundle = bundle;
                bundleResponse.entries = entries;
                bundleResponse.count = count;
                bundleResponse.options = configOptions;
                return bundleResponse;
            }
            case 14: {
                int end = ParcelReader.readObjectHeader(parcel);
                FeatureFlags featureFlags = null;
                boolean primaryFlag = false;
                boolean secondaryFlag = false;
                int[] firstIds = null;
                int count = 0;
                int[] secondIds = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            featureFlags = (FeatureFlags) ParcelReader.readParcelable(parcel, readInt, FeatureFlags.CREATOR);
                            break;
                        case 2:
                            primaryFlag = ParcelReader.readBoolean(parcel, readInt);
                            break;
                        case 3:
                            secondaryFlag = ParcelReader.readBoolean(parcel, readInt);
                            break;
                        case 4: {
                            // Int arrays use the same inline pattern as the bundle in type 13: a
                            // size of 0 gives null, otherwise createIntArray reads the array and
                            // the position is moved to start plus size.
                            int size = ParcelReader.readSize(parcel, readInt);
                            int dataPosition = parcel.dataPosition();
                            if (size != 0) {
                                firstIds = parcel.createIntArray();
                                parcel.setDataPosition(dataPosition + size);
                            } else {
                                firstIds = null;
                            }
                            break;
                        }
                        case 5:
                            count = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 6: {
                            int size = ParcelReader.readSize(parcel, readInt);
                            int dataPosition = parcel.dataPosition();
                            if (size != 0) {
                                secondIds = parcel.createIntArray();
                                parcel.setDataPosition(dataPosition + size);
                            } else {
                                secondIds = null;
                            }
                            break;
                        }
                        default:
                            ParcelReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // firstIds and secondIds stay null when their fields are absent or have size 0.
                return new ConfigOptions(featureFlags, primaryFlag, secondaryFlag, firstIds, count, secondIds);
            }
            case 15: {
                // Unlike the other tagged types, scopes, extras and both entry arrays start with
                // non-null defaults, so a ServiceRequest read from a Parcel that lacks those
                // fields carries these defaults instead of null.
                Scope[] scopes = ServiceRequest.DEFAULT_SCOPES;
                Bundle extras = new Bundle();
                TimedEntry[] defaultEntries = ServiceRequest.DEFAULT_ENTRIES;
                // entries starts as the same DEFAULT_ENTRIES array that defaultEntries holds, so
                // when neither field 10 nor 11 is present both constructor arguments refer to one
                // array.
                TimedEntry[] entries = defaultEntries;
                String callerId = null;
                IBinder binder = null;
                Account account = null;
                String label = null;
                int version = 0;
                int serviceId = 0;
                int clientVersion = 0;
                boolean primaryFlag = false;
                int mode = 0;
                boolean secondaryFlag = false;
                // Unlike the other branches, the header is read after the defaults are set up; no
                // Parcel data is read before this call, so the order does not change what is read.
                int end = ParcelReader.readObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            version = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 2:
                            serviceId = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 3:
                            clientVersion = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 4:
                            callerId = ParcelReader.readString(parcel, readInt);
                            break;
                        case 5:
                            binder = ParcelReader.readBinder(parcel, readInt);
                            break;
                        case 6:
                            scopes = (Scope[]) ParcelReader.readTypedArray(parcel, readInt, Scope.CREATOR);
                            break;
                        case 7: {
                            int size = ParcelReader.readSize(parcel, readInt);
                            int dataPosition = parcel.dataPosition();
                            // A zero size sets extras to null, overriding the empty Bundle
                            // default; only a missing field 7 keeps the empty Bundle.
                            if (size != 0) {
                                extras = parcel.readBundle();
                                parcel.setDataPosition(dataPosition + size);
                                break;
                            } else {
                                extras = null;
                                break;
                            }
                        }
                        // '\b' is field id 8, the Account written by writeServiceRequest.
                        case '\b':
                            account = (Account) ParcelReader.readParcelable(parcel, readInt, Account.CREATOR);
                            break;
                        // '\t' is id 9 and shares the default branch, so field 9 is skipped like
                        // any unknown id; writeServiceRequest writes nothing under 9.
                        case '\t':
                        default:
                            ParcelReader.skipField(parcel, readInt);
                            break;
                        // The default label sits in the middle of this switch, but Java matches
                        // case labels by value, so '\n' (10), 11, '\f' (12), '\r' (13), 14 and 15
                        // below it are still matched here.
                        case '\n':
                            defaultEntries = (TimedEntry[]) ParcelReader.readTypedArray(parcel, readInt, TimedEntry.CREATOR);
                            break;
                        case 11:
                            entries = (TimedEntry[]) ParcelReader.readTypedArray(parcel, readInt, TimedEntry.CREATOR);
                            break;
                        case '\f':
                            primaryFlag = ParcelReader.readBoolean(parcel, readInt);
                            break;
                        case '\r':
                            mode = ParcelReader.readInt(parcel, readInt);
                            break;
                        case 14:
                            secondaryFlag = ParcelReader.readBoolean(parcel, readInt);
                            break;
                        case 15:
                            label = ParcelReader.readString(parcel, readInt);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Argument order follows the field ids 1 to 15 with id 9 left out.
                return new ServiceRequest(version, serviceId, clientVersion, callerId, binder, scopes, extras, account, defaultEntries, entries, primaryFlag, mode, secondaryFlag, label);
            }
            case 16:
                // Types 16, 17 and 20 hand the whole Parcel to the class's own constructor, which
                // reads from the current position.
                return new ParcelRecord(parcel);
            case 17:
                return new RecordItem(parcel);
            case 18: {
                // Read positionally with no field ids or headers: a string then an int, so the
                // data must be in that order.
                NamedValue namedValue = new NamedValue();
                namedValue.name = parcel.readString();
                namedValue.value = parcel.readInt();
                return namedValue;
            }
            case 19: {
                // Fields are filled by plain sequential reads with no tags; the order primaryIds,
                // secondaryIds, records, index, currentId, keys, items, namedValues is the layout,
                // and changing it shifts every later read.
                CollectionHolder collectionHolder = new CollectionHolder();
                collectionHolder.currentId = null;
                collectionHolder.keys = new ArrayList();
                collectionHolder.items = new ArrayList();
                collectionHolder.primaryIds = parcel.createStringArrayList();
                collectionHolder.secondaryIds = parcel.createStringArrayList();
                // records are built with ParcelRecord's creator, and items with RecordItem's
                // creator below, so their element layouts are set by those classes.
                collectionHolder.records = parcel.createTypedArray(ParcelRecord.CREATOR);
                collectionHolder.index = parcel.readInt();
                collectionHolder.currentId = parcel.readString();
                collectionHolder.keys = parcel.createStringArrayList();
                collectionHolder.items = parcel.createTypedArrayList(RecordItem.CREATOR);
                collectionHolder.namedValues = parcel.createTypedArrayList(NamedValue.CREATOR);
                return collectionHolder;
            }
            case 20:
                return new RecordGroup(parcel);
            case 21: {
                int end = ParcelReader.readObjectHeader(parcel);
                boolean enabled = false;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        // Field 1 is the boolean and field 2 the int; SwitchState takes them in
                        // that same order.
                        enabled = ParcelReader.readBoolean(parcel, readInt);
                    } else if (field != 2) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        value = ParcelReader.readInt(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new SwitchState(enabled, value);
            }
            case 22: {
                int end = ParcelReader.readObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    // Only field 1 is kept; every other id is skipped, and without field 1 the
                    // IntentHolder gets a null PendingIntent.
                    if ((char) readInt != 1) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new IntentHolder(pendingIntent);
            }
            default: {
                // Reached for any type outside 0 to 22; field 1 is an int count and field 2 a
                // boolean, with 0 and false when absent.
                int end = ParcelReader.readObjectHeader(parcel);
                boolean flag = false;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char field = (char) readInt;
                    if (field == 1) {
                        count = ParcelReader.readInt(parcel, readInt);
                    } else if (field != 2) {
                        ParcelReader.skipField(parcel, readInt);
                    } else {
                        flag = ParcelReader.readBoolean(parcel, readInt);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new CountedFlag(count, flag);
            }
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new FlagParcelable[size];
            case 1:
                return new CounterParcelable[size];
            case 2:
                return new GoogleSignInAccount[size];
            case 3:
                return new ResolutionResult[size];
            case 4:
                return new TimedEntry[size];
            case 5:
                return new Scope[size];
            case 6:
                return new Status[size];
            case 7:
                return new ErrorInfo[size];
            case 8:
                return new ItemList[size];
            case 9:
                return new ConfigItem[size];
            case 10:
                return new AccountRequest[size];
            case 11:
                return new ConnectionRequest[size];
            case 12:
                return new FeatureFlags[size];
            case 13:
                return new BundleResponse[size];
            case 14:
                return new ConfigOptions[size];
            case 15:
                return new ServiceRequest[size];
            case 16:
                return new ParcelRecord[size];
            case 17:
                return new RecordItem[size];
            case 18:
                return new NamedValue[size];
            case 19:
                return new CollectionHolder[size];
            case 20:
                return new RecordGroup[size];
            case 21:
                return new SwitchState[size];
            case 22:
                return new IntentHolder[size];
            default:
                // Matches the default branch of createFromParcel, so any type outside 0 to 22 gets
                // CountedFlag arrays.
                return new CountedFlag[size];
        }
    }
}
