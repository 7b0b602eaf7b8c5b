/*
 * Builds an equalizer panel bound to the audio session of songs_fragment.mediaPlayer, with one
 * labelled SeekBar row per band, a preset spinner whose last entry is "custom", and an on/off
 * switch. All three controls share one Equalizer held in a static field and one SharedPreferences
 * file, "customeq". That file holds the "enabled" flag, the "selected" spinner index, and per-band
 * slider progress stored as strings keyed by band index. Dragging a slider sets its band level at
 * once; on release it moves the spinner to "custom" and saves the value. Picking a preset applies
 * it and moves the sliders, while picking "custom" reloads the saved values; interstitial ads load
 * when the view is built and show on switch and spinner changes once loaded.
 */
package com.zenvavex.tiwari.bluepayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class menu_equilizer extends Fragment {

    /**
     * Static so other classes reach the same instance; each onCreateView releases it and replaces
     * it with a new Equalizer on the current session.
     */
    public static Equalizer equalizer;

    public static Visualizer visualizer;

    /**
     * Static references are overwritten on every onCreateView, so they point at the most recently
     * built panel.
     */
    public static Switch equalizerSwitch;
    public static LinearLayout mLinearLayout;
    Spinner equalizerPresetSpinner;
    /**
     * Written by every slider's onProgressChanged and read in onStopTrackingTouch, so it holds the
     * progress of the slider just released.
     */
    int progressNew;
    MediaPlayer mp;
    private  InterstitialAd interstitialAdSeek ;
    private  InterstitialAd interstitialAdEnable ;





    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {

        // editor is captured by all the listeners below, and each commit writes synchronously.
        final  SharedPreferences prefs = this.getContext().getSharedPreferences("customeq",Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Defaults give a disabled equalizer and spinner index 0 on first run.
        final boolean IsCustomEqEnable = prefs.getBoolean("enabled",false);
        int selectedPreset = prefs.getInt("selected",0);


        final View view =inflater.inflate(R.layout.side_nav_equlizer,viewGroup,false);

        equalizerPresetSpinner = view.findViewById(R.id.spinner);
        interstitialAdEnable = new InterstitialAd(getContext());
        interstitialAdEnable.setAdUnitId("YOUR_AD_UNIT_ID_ENABLE");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAdEnable.loadAd(adRequest2);
        interstitialAdSeek = new InterstitialAd(getContext());
        interstitialAdSeek.setAdUnitId("YOUR_AD_UNIT_ID_SEEK");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAdSeek.loadAd(adRequest1);


        mp = songs_fragment.mediaPlayer;
        // Priority 0 on the player's session; songs_fragment.mediaPlayer must already be non-null
        // here or getAudioSessionId throws. The previous panel's equalizer is released first.
        if (equalizer != null) {
            equalizer.release();
        }
        equalizer = new Equalizer(0,mp.getAudioSessionId());

        final short numberFrequencyBands = equalizer.getNumberOfBands();

        // Levels are in millibels, so dividing by 100 gives dB: a range of -1500..1500 would show
        // "-15 db" and "15 db" and give each slider a max of 3000.
        final short lowerEqualizerBandLevel = equalizer.getBandLevelRange()[0];
        final short upperEqualizerBandLevel = equalizer.getBandLevelRange()[1];

        mLinearLayout = view.findViewById(R.id.linearlayoutequalizer);

        equalizerSwitch = view.findViewById(R.id.switch1);
        equalizerSwitch.setChecked(IsCustomEqEnable);
        // setChecked runs before the listener is attached, so the stored flag enables the new
        // equalizer here
        equalizer.setEnabled(IsCustomEqEnable);


        // Turning on sets full opacity and turning off dims to 0.4; each case updates
        // PlayerView.IsEnabledEqualizer, the "enabled" preference and the effect together, so they
        // stay in step.
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(interstitialAdEnable.isLoaded()){
                    interstitialAdEnable.show();
                }
                if(b){
                    view.setAlpha(1.0f);
                    PlayerView.IsEnabledEqualizer = true;
                    editor.putBoolean("enabled",true);
                    editor.commit();


                    equalizer.setEnabled(true);


                }
                else {
                    view.setAlpha(0.4f);
                    PlayerView.IsEnabledEqualizer = false;
                    editor.putBoolean("enabled",false);
                    editor.commit();


                    equalizer.setEnabled(false);



                }
            }
        });

        // setChecked ran before the listener was attached, so the listener never set the starting
        // opacity; it is set here from the stored flag instead.
        view.setAlpha(0.4f);


        if(IsCustomEqEnable) { view.setAlpha(1.0f); }

        for (short i = 0; i < numberFrequencyBands;i++)
        {
            final TextView frequencyHeaderTextview = new TextView(getContext());
            frequencyHeaderTextview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            frequencyHeaderTextview.setGravity(Gravity.CENTER_HORIZONTAL);
            frequencyHeaderTextview.setTextColor(Color.CYAN);
            // getCenterFreq reports milliHertz; integer division by 1000 yields whole Hz.
            frequencyHeaderTextview.setText((equalizer.getCenterFreq(i) / 1000) + " Hz");
            mLinearLayout.addView(frequencyHeaderTextview);

            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Converts 28dp to pixels with rounding; at density 2.0 that is 56.5, truncated to 56.
            int paddingHeight = (int) (28 * getResources().getDisplayMetrics().density + 0.5f);

            row.setPadding(0, 0, 0, paddingHeight);

            TextView lowerEqualizerBandLevelTextview = new TextView(getContext());
            lowerEqualizerBandLevelTextview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lowerEqualizerBandLevelTextview.setTextColor(Color.WHITE);
            lowerEqualizerBandLevelTextview.setText((lowerEqualizerBandLevel / 100) + " db");


            final TextView upperEqualizerBandLevelTextview = new TextView(getContext());
            upperEqualizerBandLevelTextview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            upperEqualizerBandLevelTextview.setTextColor(Color.WHITE);
            upperEqualizerBandLevelTextview.setText((upperEqualizerBandLevel / 100) + " db");


            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;

            SeekBar seekbar = new SeekBar(getContext());

            // Each slider's id equals its band index (0..bands-1), which the spinner listener
            // relies on to find it with findViewById(j) and which onStopTrackingTouch uses as the
            // preference key.
            seekbar.setId(i);
            seekbar.setLayoutParams(layoutParams);
            // Progress is an offset from the lowest level: progress 0 is the minimum and progress
            // max is the maximum.
            seekbar.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            seekbar.setProgress(equalizer.getBandLevel(i) - lowerEqualizerBandLevel);



            final short equalizerBandIndex = i;

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    progressNew = seekBar.getProgress();
                    // Converts progress back to millibels: with a lower bound of -1500, progress
                    // 1500 sets the band to 0. It also runs for programmatic setProgress calls, so
                    // moving sliders from the spinner re-applies those levels.
                    equalizer.setBandLevel(equalizerBandIndex,(short) (progress + lowerEqualizerBandLevel));


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {


                    // Index getNumberOfPresets() is the "custom" entry appended last, so any
                    // manual drag marks the current setting as custom.
                    equalizerPresetSpinner.setSelection(equalizer.getNumberOfPresets());


                    // Saved as strings keyed by band index; the "custom" branch of the spinner
                    // listener parses them back with Integer.valueOf.
                    editor.putString(Integer.toString(seekBar.getId()),Integer.toString(progressNew));



                    editor.commit();

                }
            });





            row.addView(lowerEqualizerBandLevelTextview);
            row.addView(seekbar);
            row.addView(upperEqualizerBandLevelTextview);

            mLinearLayout.addView(row);

        }




        //EQUALIZER Spinner

        final ArrayList equalizerPresetNames = new ArrayList();
        ArrayAdapter equalizerPresetSpinnerAdapter = new ArrayAdapter(getContext(),R.layout.spinner_dropdown_item,equalizerPresetNames);
        equalizerPresetSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        for (short i = 0; i < equalizer.getNumberOfPresets(); i++)
        {
            equalizerPresetNames.add(equalizer.getPresetName(i));
        }

        // "custom" always sits at index getNumberOfPresets(), one past the last real preset.
        equalizerPresetNames.add("custom");
        equalizerPresetSpinner.setAdapter(equalizerPresetSpinnerAdapter);

        // Restores the index saved by the listener on the previous visit.
        equalizerPresetSpinner.setSelection(selectedPreset);
        equalizerPresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The index is saved before applying it, so the last choice is remembered even if
                // applying it throws.
                editor.putInt("selected", i);

                editor.commit();
                if(!interstitialAdSeek.isLoaded()){
                    interstitialAdSeek.loadAd(adRequest2);
                }
                if(interstitialAdSeek.isLoaded()){
                    interstitialAdSeek.show();
                }

                //Set equalizer
                if(i < equalizerPresetNames.size() -1)
                {

                    equalizer.usePreset((short)i);
                    short numberFrequencyBands = equalizer.getNumberOfBands();

                    final short lowerEqualizerBandLevel = equalizer.getBandLevelRange()[0];

                    for(short j = 0; j < numberFrequencyBands ; j++)
                    {
                        SeekBar seekBar = viewGroup.findViewById( j );
                        // Inverse of the slider mapping: level minus the lower bound gives
                        // progress, e.g. 300 - (-1500) = 1800.
                        seekBar.setProgress(equalizer.getBandLevel(j) - lowerEqualizerBandLevel);
                    }
                }
                else {

                    // Loops over the band count captured when the sliders were built; each band
                    // falls back to "1200" when nothing was saved for it.
                    for(short j=0; j < numberFrequencyBands ; j++) {

                        // Searches the container passed to onCreateView, so the inflated panel
                        // must be attached under it by the time a selection fires.
                        SeekBar seekBar = viewGroup.findViewById( j );

                        seekBar.setProgress(Integer.valueOf(prefs.getString(Integer.toString(j),"1200")));


                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        view.setActivated(false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
