/*
 * A dialog that lists each service class in DiscoveryUtil.deviceServices with an icon, a name and
 * a checkbox, so the user can choose which services to scan. The choice lives in the static
 * selectedServices list. Each row reads that list to set its checkbox, and each tap adds or
 * removes the row's class through updateSelection. Done passes the list to onSelectionDone, if
 * set, and dismisses. Cancel only dismisses, but any edits already made to the list stay. The
 * CastService row is never changed here: clicking its checkbox checks it again, and taps on the
 * row itself are ignored.
 */
package lib.player.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;

import java.util.ArrayList;
import java.util.List;

import lib.player.R;
import lib.player.casting.DiscoveryUtil;
import lib.player.casting.FireTVService;

import rx.functions.Action1;

public class DevicesToScanFragment extends DialogFragment
{
    static final String TAG = "DevicesToScanFragment";

    protected View _view;
    protected ListView listView;


    /**
     * Static, so every instance shares one list. openScanForDevices replaces it with the caller's
     * list, and later taps change that same list in place.
     */
    public static List<Class<? extends DeviceService>> selectedServices = new ArrayList<>();

    /**
     * May be null. In that case Done only dismisses the dialog.
     */
    Action1<List<Class<? extends DeviceService>>> onSelectionDone;

    public DevicesToScanFragment()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _view = inflater.inflate(R.layout.fragment_devices_to_scan, container, false);
        listView = _view.findViewById(R.id.listView);

        _view.findViewById(R.id.button_done)
                .setOnClickListener(this::onDoneClicked);

        _view.findViewById(R.id.button_cancel)
                .setOnClickListener(this::onCancelClicked);

        // The adapter reads DiscoveryUtil.deviceServices directly, so the rows follow that list's
        // order and contents.
        ArrayAdapter<Class<? extends DeviceService>> arrayAdapter = new ArrayAdapter<Class<? extends DeviceService>>(getContext(),
                R.layout.item_device_scan_selection,
                DiscoveryUtil.deviceServices)
        {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                // A new row is inflated on every call, so the listeners and check state come only
                // from this call and never from a recycled view.
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_device_scan_selection, null);
                Class<? extends DeviceService> service = getItem(position);

                TextView textTitle = view.findViewById(R.id.text_title);
                textTitle.setText(getDeviceName(service));

                ImageView imageThumbnail = view.findViewById(R.id.image_thumbnail);
                imageThumbnail.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_chromecast));
                imageThumbnail.setImageDrawable(getDeviceIcon(service));

                CheckBox checkBox = view.findViewById(R.id.check);
                // The check state is taken from the shared list, so a class that is absent from it
                // starts unchecked.
                checkBox.setChecked(selectedServices.contains(service));

                // Chromecast is always scanned and cannot be unchecked
                if(service.equals(CastService.class))
                {
                    // The CheckBox has already toggled itself when this listener runs. checkBox
                    // then forces it back to checked, which undoes any uncheck.
                    checkBox.setOnClickListener(v -> checkBox(checkBox, v));
                }
                else
                {
                    // For other services, the toggle the widget just made is copied into the
                    // shared list.
                    checkBox.setOnClickListener(v -> selectService(checkBox, service, v));
                }

                // A tap on the row, outside the checkbox, does not toggle the checkbox, so
                // onRowClicked flips it in code.
                view.setOnClickListener(v -> onRowClicked(service, checkBox, v));

                return view;
            }

            private void checkBox(CheckBox checkBox, View v)
            {
                checkBox.setChecked(true);
            }

            private void selectService(CheckBox checkBox, Class<? extends DeviceService> service, View v)
            {
                updateSelection(checkBox, service);
            }

            private void onRowClicked(Class<? extends DeviceService> service, CheckBox checkBox, View view)
            {
                // Row taps on the CastService row are ignored, so it keeps whatever check state it
                // has.
                if(service.equals(CastService.class))
                    return;

                checkBox.setChecked(!checkBox.isChecked());
                updateSelection(checkBox, service);
            }
        };

        listView.setAdapter(arrayAdapter);

        return _view;
    }


    private void onDoneClicked(View view)
    {
        // Done hands over the shared list itself, not a copy, so the receiver sees later edits
        // from any instance.
        if(onSelectionDone != null)
        {
            onSelectionDone.call(selectedServices);
        }
        dismiss();
    }

    private void onCancelClicked(View view)
    {
        dismiss();
    }

    /**
     * Adds the class only if it is checked and not already present, which keeps the list free of
     * duplicates. An unchecked class is removed, and removing a missing class does nothing.
     */
    void updateSelection(CheckBox checkBox, Class<? extends DeviceService> service)
    {
        if(checkBox.isChecked())
        {
            if(!selectedServices.contains(service))
                selectedServices.add(service);
        }
        else
        {
            selectedServices.remove(service);
        }

    }

    /**
     * Compares class by class with equals, so subclasses of these services fall through to the
     * generic cast icon.
     */
    Drawable getDeviceIcon(Class<? extends DeviceService> service)
    {
        if(service.equals(CastService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_chromecast);
        }
        else if(service.equals(FireTVService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_firetv);
        }
        else if(service.equals(RokuService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_roku);
        }
        else if(service.equals(WebOSTVService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_web_os);
        }
        else if(service.equals(NetcastTVService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_netcast);
        }
        else if(service.equals(DLNAService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_dlna);
        }
        else if(service.equals(DIALService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_dial);
        }
        else if(service.equals(AirPlayService.class))
        {
            return getContext().getResources().getDrawable(R.drawable.ic_airplay);
        }
        else
        {
            return getContext().getResources().getDrawable(R.drawable.ic_cast_black_24dp);
        }
    }

    /**
     * Any class not listed here, including a subclass of one that is, shows as "Unknown".
     */
    String getDeviceName(Class<? extends DeviceService> service)
    {
        if(service.equals(CastService.class))
        {
            return "Chromecast";
        }
        else if(service.equals(FireTVService.class))
        {
            return "Amazon FireTV";
        }
        else if(service.equals(RokuService.class))
        {
            return "Roku";
        }
        else if(service.equals(AirPlayService.class))
        {
            return "Apple TV AirPlay";
        }
        else if(service.equals(WebOSTVService.class))
        {
            return "WebOS";
        }
        else if(service.equals(NetcastTVService.class))
        {
            return "Netcast";
        }
        else if(service.equals(DLNAService.class))
        {
            return "DLNA";
        }
        else if(service.equals(DIALService.class))
        {
            return "DIAL";
        }
        else
        {
            return "Unknown";
        }
    }

    /**
     * Removes the fragment with a transaction rather than dismiss(). getActivity() must be
     * non-null, so call this only while the fragment is attached.
     */
    public void dismissDialog()
    {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
}
