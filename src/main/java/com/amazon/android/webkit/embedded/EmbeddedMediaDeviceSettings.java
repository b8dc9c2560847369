package com.amazon.android.webkit.embedded;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amazon.android.chromium.content_extension.AmazonMediaDevices;
import com.amazon.android.chromium.content_extension.MediaDeviceUpdateListener;
import com.amazon.android.chromium.content_extension.MediaDevicesSettingHandler;
import com.amazon.android.webkit.AmazonMediaDevice;
import com.amazon.android.webkit.AmazonMediaDeviceSettings;
import com.amazon.android.webkit.AmazonOnMediaDeviceUpdateListener;
import com.amazon.android.webkit.AmazonValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods to interact with MediaDevices of Chromium
 */
public class EmbeddedMediaDeviceSettings extends AmazonMediaDeviceSettings {

    private AmazonOnMediaDeviceUpdateListener amazonOnMediaDeviceUpdateListener = null;

    private static final int SETDEFAULTDEVICE = 0;
    private static final int STARTENUMERATION = 1;

    private final EventHandler mUIHandler = new EventHandler();

    /**
     * Sets the callback to be used when media devices are updated
     * @param UpdateListener A class implementing the {@link AmazonOnMediaDeviceUpdateListener} that will be used as the callback when media device is updated.
     */
    @Override
    public void setOnMediaDeviceUpdateListener(AmazonOnMediaDeviceUpdateListener UpdateListener) {
        this.amazonOnMediaDeviceUpdateListener = UpdateListener;
        MediaDevicesSettingHandler.getInstance().setOnMediaDeviceUpdateListener(new MediaDeviceUpdateListener() {
            @Override
            public void onUpdateMediaDevices(AmazonMediaDevices[] amznDevices) {
                List<AmazonMediaDevice> listOfAmazonMediaDevices = new ArrayList<AmazonMediaDevice>();
                for(int i = 0; i < amznDevices.length; i++) {
                    //copy all the input Amazon device Items to the listOfAmazonMediaDevices.
                    listOfAmazonMediaDevices.add(new AmazonMediaDevice(amznDevices[i].getDeviceName(),amznDevices[i].getDeviceID(),amznDevices[i].getDeviceType()));
                }
                if (amazonOnMediaDeviceUpdateListener != null) {
                    amazonOnMediaDeviceUpdateListener.onUpdateMediaDevices(listOfAmazonMediaDevices);
                }
            }
        });
    }

     /**
      * Asks the media device handler to set a new Default Media Device.
      * @param newDefaultDevice The AmazonMediaDevice device item that will be set.
      * @param callback The {@link AmazonValueCallback} that will be called in order to notify back whether the media device handler has set the Default Device.
      *                   The AmazonValueCallback returns a boolean - which is TRUE if the media device handler has set the default device as requested
      *                   or FALSE if the operation has failed.
      */
    @Override
    public void setDefaultMediaDevice(AmazonMediaDevice newDefaultDevice, AmazonValueCallback<Boolean> callback) {
        if (callback != null && newDefaultDevice != null) {
            RequestArgs args = new RequestArgs<AmazonMediaDevice>(newDefaultDevice, callback);
            Message msg = Message.obtain(null, SETDEFAULTDEVICE, args);
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Asks the media device handler to start the enumeration of the media devices.
     */
    @Override
    public void startEnumerationOfMediaDevices() {
        Message msg = Message.obtain(null, STARTENUMERATION);
        mUIHandler.sendMessage(msg);
    }

    private static class EventHandler extends Handler {

        public EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDEFAULTDEVICE: {
                    RequestArgs args = (RequestArgs) msg.obj;
                    AmazonMediaDevice devicetoSet = (AmazonMediaDevice) args.getInputArgs();
                    boolean setDeviceSucceed = false;
                    if(devicetoSet == null) {
                        setDeviceSucceed = false;
                    } else {
                        setDeviceSucceed = MediaDevicesSettingHandler.getInstance().setDefaultMediaDevice(devicetoSet.getDeviceID(), devicetoSet.getDeviceType());
                    }
                    args.getCallback().onReceiveValue(setDeviceSucceed);
                    break;
                }
                case STARTENUMERATION: {
                    MediaDevicesSettingHandler.getInstance().startEnumerationOfMediaDevices();
                    break;
                }
            }
        }
    }
    /**
     * Holds the arguments and the callback of a request so they can be passed
     * to the handler running on the main looper.
     * @param <T> the type of argument
     */
    private static class RequestArgs<T> {
        private final AmazonValueCallback<Boolean> callback;
        private final T inputArgs;

        public RequestArgs(T inputVar, AmazonValueCallback<Boolean> callback) {
            this.callback = callback;
            this.inputArgs = inputVar;
        }

        public T getInputArgs() {
            return inputArgs;
        }

        public AmazonValueCallback<Boolean> getCallback() {
            return callback;
        }
    }
}
