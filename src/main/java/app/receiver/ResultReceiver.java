/*
 * Parcelable wrapper through which a result code and Bundle can be delivered back to this object,
 * possibly from another process, over an IResultReceiver binder. Writing the object to a Parcel
 * lazily creates a ResultStub and writes its binder. The copy rebuilt from that Parcel holds a
 * proxy to the binder. Calling send on the copy forwards the result over the binder, and the stub
 * on the original side calls onReceiveResult, which subclasses override.
 */
package app.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import android.support.v4.os.IResultReceiver;

@SuppressLint({"BanParcelableUsage"})
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    // Null on the original object until it is first parceled; on a copy it is set from the Parcel.
    IResultReceiver binder;
    final Handler handler = null;
    final boolean useHandler = false;

    class ReceiveRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ReceiveRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            onReceiveResult(this.resultCode, this.resultData);
        }
    }

    class ResultStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            // handler is always null here, so results reach onReceiveResult directly on whichever
            // thread delivered the binder call.
            if (handler != null) {
                handler.post(new ReceiveRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    ResultReceiver(Parcel parcel) {
        this.binder = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    public void send(int resultCode, Bundle resultData) {
        // useHandler is a constant false, so send always takes the binder path below; when there
        // is no binder, the result is dropped.
        if (this.useHandler) {
            if (handler != null) {
                handler.post(new ReceiveRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
            return;
        }
        IResultReceiver iResultReceiver = this.binder;
        if (iResultReceiver != null) {
            try {
                iResultReceiver.send(resultCode, resultData);
            } catch (RemoteException ignored) {
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Synchronized so that concurrent writes share one stub instead of each creating its own.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new ResultStub();
            }
            dest.writeStrongBinder(this.binder.asBinder());
        }
    }
}
