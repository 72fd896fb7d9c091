/*
 * Previews photo-editing effects on a thumbnail image by drawing it through the Android media
 * effects framework on an OpenGL ES 2.0 surface, then saves the chosen result. Tapping an item in
 * the horizontal effect list stores the effect id under the activity's lock and requests a render.
 * The GL thread then uploads the image once, builds and applies the effect, draws it, and reads
 * the drawn pixels back into applied_bitmap. mCurrentEffect, mDrawnEffect and applied_bitmap are
 * shared between the UI and GL threads through the activity's monitor, and Apply waits on it until
 * the read-back frame matches the selected effect. Apply, Cancel and Back each start
 * EditorActivity, finish this activity and set flags in TinyDB.
 */
package com.dormelio.picaffo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.favorite.TinyDB;
import com.example.item.BitmapHolder;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.GLToolbox;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TextureRenderer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the click listener for the Apply and Cancel labels and as the renderer of mEffectView,
 * so its synchronized methods order effect changes from the UI thread against frame drawing on the
 * GL thread.
 */
public class EffectsActivity extends AppCompatActivity implements View.OnClickListener, GLSurfaceView.Renderer {

    EffectsAdapterFactory effectsAdapter;
    RecyclerView effectPager;
    public GLSurfaceView mEffectView;
    /**
     * bitmap is the source thumbnail and is recycled once uploaded; applied_bitmap is replaced by
     * a new bitmap on every drawn frame.
     */
    public Bitmap bitmap, applied_bitmap;
    LinearLayout loadinglay;
    TinyDB tinydb;
    ProgressBar effect_spinner, spinner;
    int mImageWidth, mImageHeight;
    ViewGroup group;
    /**
     * Written on the UI thread by setCurrentEffect and read on the GL thread in onDrawFrame; both
     * do so while holding the activity's lock.
     */
    public int mCurrentEffect;
    /**
     * Created with the activity on the UI thread, so the delayed runnables posted to it can touch
     * views.
     */
    final Handler handler = new Handler();
    EditorActivity imageEditorActivity;
    FirebaseAnalytics mFirebaseAnalytics;
    Tracker mTracker;
    MaterialRippleLayout rip_apply_effects_bttn;
    private TextView apply_effect, cancel_effect;

    /**
     * Index 0 holds the uploaded source image and index 1 receives the effect output; both names
     * come from one glGenTextures call in loadTextures.
     */
    private int[] mTextures = new int[2];
    private EffectContext mEffectContext;
    private Effect mEffect;
    private TextureRenderer mTexRenderer = new TextureRenderer();
    private int mbitmapWidth;
    private int mbitmapHeight;
    /**
     * Set on the GL thread once the first frame's setup is done; while it is false, onDrawFrame
     * performs setup and Apply does not wait for a frame.
     */
    private boolean mInitialized = false;
    // The effect id of the frame last read back into applied_bitmap.
    private int mDrawnEffect;




    /**
     * Builds the GL preview, sizes it to the stored image dimensions, and wires the effect list
     * and the two action labels; the first frame is drawn by the GL thread after the surface
     * exists, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_effects_factory);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // obtain a shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        rip_apply_effects_bttn = (MaterialRippleLayout) findViewById(R.id.rip_apply_effects);

        mEffectView = new GLSurfaceView(this);
        mEffectView.setEGLContextClientVersion(2);
        mEffectView.setRenderer(this);
        // With RENDERMODE_WHEN_DIRTY, onDrawFrame runs only on request or when the surface is
        // created or resized, so each effect change must call requestRender.
        mEffectView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Effect 0 is the unaltered image; onDrawFrame creates no Effect for it.
        mCurrentEffect = 0;
        group = (ViewGroup) findViewById(R.id.effectsview);
        group.addView(mEffectView);

        imageEditorActivity = new EditorActivity();
        tinydb = new TinyDB(this);

        spinner = (ProgressBar) findViewById(R.id.loading_imgeffect);
        effect_spinner = (ProgressBar) findViewById(R.id.loading_effects);

        // converting bitmap to original image bitmap
        bitmap = new BitmapHolder().getThumbnail(this);

        // Assigning stored value of original image width height
        mImageWidth = tinydb.getInt("width");
        // The same stored width and height size the container, the surface buffer and the texture,
        // and they bound the pixel read in takeScreenshot.
        mImageHeight = tinydb.getInt("Height");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);

        group.setLayoutParams(layoutParams);
        mbitmapWidth = mImageWidth;
        mbitmapHeight = mImageHeight;

        // Fixing the surface buffer at the image size makes the area drawn match the area
        // glReadPixels later reads.
        mEffectView.getHolder().setFixedSize(mbitmapWidth, mbitmapHeight);

        loadinglay = (LinearLayout) findViewById(R.id.loading_layout);
        if (mEffectView != null) {

            // The loading overlay is hidden after a fixed 2000 ms delay, whether or not the GL
            // thread has drawn yet.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    loadinglay.setVisibility(View.GONE);
                }
            }, 2000);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(EffectsActivity.this, RecyclerView.HORIZONTAL, false);
        effectPager = (RecyclerView) findViewById(R.id.rc_effects);
        effectPager.setHasFixedSize(true);
        effectPager.setLayoutManager(layoutManager);

        apply_effect = (TextView) findViewById(R.id.apply_effects);
        apply_effect.setOnClickListener(EffectsActivity.this);

        cancel_effect = (TextView) findViewById(R.id.cancel_effects);
        cancel_effect.setOnClickListener(EffectsActivity.this);

        effectsAdapter = new EffectsAdapterFactory();
        effectPager.setAdapter(effectsAdapter);

        // List positions serve directly as effect ids 0 to 18, because the adapter's label and
        // icon arrays follow the same order as the cases in setCurrentEffect and initEffect.
        effectPager.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Effects Activity").setAction("Selected Effects-" + String.valueOf(position)).build());
                // The Apply control inside the ripple layout becomes visible on the first
                // selection.
                if (rip_apply_effects_bttn.getVisibility() == View.INVISIBLE) {
                    rip_apply_effects_bttn.setVisibility(View.VISIBLE);
                }

                // The id is set before requestRender so the next frame draws it, and setEffectpos
                // updates pos_selected before notifyDataSetChanged rebinds items. Example: tapping
                // position 11 where grayscale is supported sets mCurrentEffect to 11 and
                // highlights item 11; where it is unsupported, a toast shows and the preview keeps
                // the old effect, yet item 11 is still highlighted.
                setCurrentEffect(position);
                mEffectView.requestRender();
                setEffectpos(position);
                effectsAdapter.notifyDataSetChanged();

            }
                }));
        effectsAdapter.notifyDataSetChanged();


    }

    


    /**
     * If an effect is not supported on the device, mCurrentEffect keeps its previous value and a
     * toast is shown. Ids outside 0..18 change nothing and show no toast. It is synchronized with
     * onDrawFrame, so the id does not change while the GL thread draws a frame.
     */
    public synchronized void setCurrentEffect(int effectId) {

//*************************check if effects supported or not***************************


        if (effectId == 0) {
            // Id 0 needs no support check because no Effect object is created for it.
            mCurrentEffect = effectId;
        }

        if (effectId == 1) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_AUTOFIX)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 2) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_VIGNETTE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 3) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_BRIGHTNESS)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 4) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_CONTRAST)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 5) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_CROSSPROCESS)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 6) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_DOCUMENTARY)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 7) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_DUOTONE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 8) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_FILLLIGHT)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 9) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_FISHEYE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 10) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_GRAIN)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 11) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_GRAYSCALE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 12) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_LOMOISH)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 13) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_NEGATIVE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 14) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_POSTERIZE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 15) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_SATURATE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 16) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_SEPIA)) {
                mCurrentEffect = effectId;
            } else {

                setIseffect(true);

            }
        }

        if (effectId == 17) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_TEMPERATURE)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }

        if (effectId == 18) {
            if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_TINT)) {
                mCurrentEffect = effectId;
            } else {
                setIseffect(true);
            }
        }


    }

    /**
     * Shows the not-supported toast only when passed true; every caller in setCurrentEffect passes
     * true.
     */
    private void setIseffect(boolean isneffect) {

        if (isneffect) {
            Toast.makeText(EffectsActivity.this, getApplicationContext().getResources().getString(R.string.notsupportingeffect), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Handles the Apply and Cancel labels; any other view id does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apply_effects) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Effects Activity").setAction("Apply Effects").build());

            // Disabling Apply stops a second tap from waiting and saving again while the delayed
            // navigation is pending.
            apply_effect.setEnabled(false);
            // applied_bitmap is the frame most recently drawn and read back by takeScreenshot on
            // the GL thread. Once the GL thread draws, this waits for the frame of the chosen effect.
            synchronized (this) {
                // Each wait releases the monitor so onDrawFrame can run on the GL thread and call
                // notifyAll after storing a new frame. On interrupt the loop stops, and the last
                // read-back frame is saved whichever effect it shows. If the GL thread has not yet
                // drawn, the loop is skipped.
                while (mInitialized && mDrawnEffect != mCurrentEffect) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // Saving while the lock is still held keeps onDrawFrame, and so takeScreenshot,
                // from replacing applied_bitmap during the save.
                new BitmapHolder().saveImageToInternalStorage(applied_bitmap, this);
            }

            effect_spinner.setVisibility(View.VISIBLE);

            // After one second the spinner hides, EditorActivity starts, this activity finishes, a
            // toast confirms, and both TinyDB flags are set to true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(EffectsActivity.this, EditorActivity.class);
                    startActivity(i);
                    finish();

                    Toast.makeText(EffectsActivity.this, EffectsActivity.this.getApplicationContext().getResources().getString(R.string.effectapplied), Toast.LENGTH_SHORT).show();
                    tinydb.putBoolean("bitmapapplied", true);
                    tinydb.putBoolean("applied_image", true);
                }
            }, 1000);
        } else if (view.getId() == R.id.cancel_effects) {

            // Cancel leaves without saving: EditorActivity starts at once, while hiding the
            // spinner is posted for one second later.
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Effects Activity").setAction("Cancel Effects").build());
            effect_spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);

                }
            }, 1000);
            Intent i = new Intent(EffectsActivity.this, EditorActivity.class);
            startActivity(i);
            finish();
            // Only "bitmapapplied" is set here; "applied_image" is set by Apply alone.
            tinydb.putBoolean("bitmapapplied", true);
        }
    }

    /**
     * Index of the highlighted list item. It starts at 0, so the first item is highlighted at
     * first, and tapping position 0 first shows no spinner.
     */
    private int pos_selected;

    /**
     * Shows the spinner for one second only when the tapped position differs from the recorded
     * one, then records it; tapping the same item again changes nothing here.
     */
    public void setEffectpos(int position) {

        if (pos_selected != position) {
            effect_spinner.setVisibility(View.VISIBLE);
            pos_selected = position;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }

    }

    /**
     * GL setup happens instead in the first onDrawFrame call, which runs with the GL context
     * current.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }


    /**
     * Runs once, from the first onDrawFrame. The source bitmap is recycled right after upload, so
     * it cannot be uploaded again, and later frames reuse mTextures[0]. Texture 1 gets no data
     * here; the effect writes into it in applyEffect.
     */
    private void loadTextures() {
        // Generate textures
        GLES20.glGenTextures(2, mTextures, 0);

        mTexRenderer.updateTextureSize(mbitmapWidth, mbitmapHeight);

        // Upload to texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        // Uploads the bitmap as level 0 of the bound texture 0 with no border.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // Set texture parameters
        GLToolbox.initTexParams();

        bitmap.recycle();

    }

    /**
     * Releases the previous Effect and builds a new one for mCurrentEffect with fixed parameters.
     * Because onDrawFrame calls it on every frame with a non-zero id, each such frame creates a
     * new Effect. It needs mEffectContext, which exists only after the first frame's setup.
     */
    public void initEffect() {
        EffectFactory effectFactory = mEffectContext.getFactory();
        // The old effect is released before being replaced; for id 0, mEffect becomes null and
        // applyEffect is not called.
        if (mEffect != null) {
            mEffect.release();
        }
        /**
         * Initialize the correct effect based on the selected effect item
         */

        switch (mCurrentEffect) {

            // mCurrentEffect only holds 0 through 18, since setCurrentEffect assigns nothing else
            // and onCreate starts it at 0, so every value it can hold has a case.
            case 0:
                mEffect = null;
                break;

            case 1:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_AUTOFIX);
                mEffect.setParameter("scale", (float) 0.9);
                break;

            case 2:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_VIGNETTE);
                mEffect.setParameter("scale", (float) 0.5);
                break;

            case 3:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_BRIGHTNESS);
                mEffect.setParameter("brightness", (float) 1.7);
                break;

            case 4:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_CONTRAST);
                mEffect.setParameter("contrast", (float) 1.4);
                break;

            case 5:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_CROSSPROCESS);
                break;

            case 6:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_DOCUMENTARY);
                break;

            case 7:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_DUOTONE);
                mEffect.setParameter("first_color", Color.YELLOW);
                mEffect.setParameter("second_color", Color.DKGRAY);
                break;

            case 8:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_FILLLIGHT);
                mEffect.setParameter("strength", (float) .8);
                break;

            case 9:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_FISHEYE);
                mEffect.setParameter("scale", (float) .5);
                break;

            case 10:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_GRAIN);
                mEffect.setParameter("strength", (float) 1);

                break;

            case 11:
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
                break;

            case 12:
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_LOMOISH);
                break;

            case 13:
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_NEGATIVE);
                break;

            case 14:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_POSTERIZE);
                break;

            case 15:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_SATURATE);
                mEffect.setParameter("scale", (float) .5);
                break;

            case 16:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_SEPIA);
                break;

            case 17:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_TEMPERATURE);
                mEffect.setParameter("scale", (float) .9);
                break;

            case 18:
                mEffect = effectFactory.createEffect(
                        EffectFactory.EFFECT_TINT);
                mEffect.setParameter("tint", Color.MAGENTA);
                break;

        }
    }

    /**
     * Reads texture 0 and writes the filtered image of the same size into texture 1. mEffect is
     * non-null here because onDrawFrame calls this only after initEffect with a non-zero id.
     */
    private void applyEffect() {
        mEffect.apply(mTextures[0], mbitmapWidth, mbitmapHeight, mTextures[1]);
    }

    /**
     * Texture 1 is filled only when an effect was applied, so id 0 must show texture 0.
     */
    private void renderResult() {
        if (mCurrentEffect != 0) {
            // render the result of applyEffect()
            mTexRenderer.renderTexture(mTextures[1]);
        } else {
            // if no effect is chosen, just render the original bitmap
            mTexRenderer.renderTexture(mTextures[0]);
        }
    }

    /**
     * Runs on the GL thread while holding the activity's lock, so setCurrentEffect and Apply's
     * wait loop cannot interleave with a frame. Order: one-time setup, effect build and apply for
     * non-zero ids, draw, read back, record the drawn id, wake waiters.
     */
    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // The effect context binds to the GL context current on this thread, so it is created here
        // rather than in onCreate.
        if (!mInitialized) {
            //Only need to do this once

            mEffectContext = EffectContext.createWithCurrentGlContext();
            mTexRenderer.init();
            loadTextures();
            mInitialized = true;
        }

        // For id 0 nothing is rebuilt, so texture 1 goes unused and mEffect keeps whatever an
        // earlier frame set.
        if (mCurrentEffect != 0) {
            initEffect();
            applyEffect();
        }
        renderResult();
        // Every drawn frame replaces applied_bitmap; Apply waits for the one of the chosen effect.
        takeScreenshot(gl);
        // mDrawnEffect is written only after applied_bitmap holds this frame, so Apply's loop ends
        // only once the bitmap it saves shows the selected effect.
        mDrawnEffect = mCurrentEffect;
        notifyAll();

    }

    /**
     * Copies the current framebuffer into a new ARGB_8888 bitmap of the image size, stores it in
     * applied_bitmap and returns it. Each call allocates two int buffers and a bitmap of width
     * times height pixels; a 1000 by 800 image needs 800,000 ints per buffer.
     */
    public Bitmap takeScreenshot(GL10 gl) {
        /**
         * Read the whole rendered area, starting at x = 0, y = 0,
         * as RGBA unsigned bytes.
         */
        int screenshotSize = mbitmapWidth * mbitmapHeight;
        // One int per pixel, since the four RGBA bytes of a pixel fill one int.
        IntBuffer pixelBuffer = IntBuffer.allocate(screenshotSize);
        IntBuffer flippedBuffer = IntBuffer.allocate(screenshotSize);

        gl.glReadPixels(0, 0, mbitmapWidth, mbitmapHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

        /** OpenGL returns the rows from bottom to top, so they are
         * flipped vertically before the bitmap is created.
         */
        for (int y = 0; y < mbitmapHeight; y++) {
            for (int x = 0; x < mbitmapWidth; x++) {
                // Read row y, counted from the bottom, goes to row height minus y minus 1 from the
                // top. With width 4 and height 3, pixel x = 1 of read row 0 lands at (3 - 0 - 1) *
                // 4 + 1 = 9, the second pixel of the last row. Indexed puts leave the buffer
                // position at 0, so copyPixelsFromBuffer starts at the first pixel.
                flippedBuffer.put((mbitmapHeight - y - 1) * mbitmapWidth + x, pixelBuffer.get(y * mbitmapWidth + x));
            }
        }
        // A new bitmap is created for every frame, so the object Apply saves is not overwritten in
        // place.
        applied_bitmap = Bitmap.createBitmap(mbitmapWidth, mbitmapHeight, Bitmap.Config.ARGB_8888);
        applied_bitmap.copyPixelsFromBuffer(flippedBuffer);
        return applied_bitmap;
    }



    /**
     * Forwards the new surface width and height to the renderer; this runs on the GL thread.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        /**
         * Pass the new surface size to the texture renderer.
         */
        if (mTexRenderer != null) {
            mTexRenderer.updateViewSize(w, h);
        }
    }

    //called when back bttn called
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like Cancel: it opens EditorActivity, finishes, and sets only
        // "bitmapapplied", with no frame saved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            effect_spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);

                }
            }, 1000);

            Intent i = new Intent(EffectsActivity.this, EditorActivity.class);
            startActivity(i);
            finish();
            tinydb.putBoolean("bitmapapplied", true);
        }

        // Only back is consumed here; every other key reaches the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Supplies the 19 effect items, each with the label and icon at the index equal to its effect
     * id, and highlights the item at pos_selected.
     */
    private class EffectsAdapterFactory extends RecyclerView.Adapter<EffectsAdapterFactory.FilterHolder> {

        private FilterHolder viewHolder;
        /**
         * Labels are read from resources when the adapter is built in onCreate; their order must
         * stay aligned with itemimg and with the effect ids in setCurrentEffect and initEffect.
         */
        private String itemData[] =    {getApplicationContext().getResources().getString(R.string.original),
                getApplicationContext().getResources().getString(R.string.autofix),
                getApplicationContext().getResources().getString(R.string.vignette) ,
                getApplicationContext().getResources().getString(R.string.brightness),
                getApplicationContext().getResources().getString(R.string.contrast),
                getApplicationContext().getResources().getString(R.string.crossprocess),
                getApplicationContext().getResources().getString(R.string.documentary),
                getApplicationContext().getResources().getString(R.string.duotone) ,
                getApplicationContext().getResources().getString(R.string.fillight),
                getApplicationContext().getResources().getString(R.string.fisheye) ,
                getApplicationContext().getResources().getString(R.string.grain) ,
                getApplicationContext().getResources().getString(R.string.blackwhite) ,
                getApplicationContext().getResources().getString(R.string.lomoish) ,
                getApplicationContext().getResources().getString(R.string.negative) ,
                getApplicationContext().getResources().getString(R.string.posterize) ,
                getApplicationContext().getResources().getString(R.string.saturate) ,
                getApplicationContext().getResources().getString(R.string.sepia) ,
                getApplicationContext().getResources().getString(R.string.hot),
                getApplicationContext().getResources().getString(R.string.tint)};

        /**
         * Icons in the same order as itemData. Both arrays hold 19 entries, and getItemCount uses
         * itemData's length.
         */
        private int itemimg[] =  {R.drawable.original_bttn, R.drawable.autofix_bttn, R.drawable.vignette_bttn, R.drawable.brightness_bttn,
                R.drawable.contrast_bttn, R.drawable.crossprocess_bttn, R.drawable.documentary_bttn,R.drawable.duotone_bttn,
                R.drawable.fillight_bttn, R.drawable.fisheye_bttn, R.drawable.grain_bttn, R.drawable.blackandwhite_bttn,
                R.drawable.lomoish_bttn, R.drawable.negative_bttn, R.drawable.posterize_bttn,R.drawable.saturate_bttn,
                R.drawable.sepia_bttn, R.drawable.temperature_bttn, R.drawable.tinteffect_bttn};



        EffectsAdapterFactory() {
        }

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflated with attachToRoot false, since the RecyclerView attaches item views itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_effect_item, viewGroup, false);
            viewHolder = new FilterHolder(view);
            return viewHolder;

        }
        @Override
        public void onBindViewHolder(FilterHolder viewHolder, final int position) {

            // The label, icon and background are all chosen by the holder's adapter position,
            // which indexes both arrays.
            final String text = itemData[viewHolder.getAdapterPosition()];
            viewHolder.effctext.setText(text);

            /**
            * Here, you can invoke operations on view holder object
           */
            viewHolder.imgFilter.setImageResource(itemimg[viewHolder.getAdapterPosition()]);

            // Only the item at pos_selected gets the selected background, and every other one is
            // reset, which matters because holders are recycled between positions.
            if(pos_selected == viewHolder.getAdapterPosition()){
                viewHolder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond_selected);

            }
            else {
                viewHolder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond);

            }

        }
        @Override
        public int getItemCount() {
            return itemData.length;
        }

        /**
         * Holds the icon, label and background layout of one item so binding does not search the
         * view tree again.
         */
        class FilterHolder extends RecyclerView.ViewHolder {
            TextView effctext;
            ImageView imgFilter;
            LinearLayout editoreffect_item_lay;
            FilterHolder(View itemView) {
                super(itemView);
                imgFilter = (ImageView) itemView.findViewById(R.id.effect_item);
                effctext = (TextView) itemView.findViewById(R.id.effect_text);
                editoreffect_item_lay = (LinearLayout) itemView.findViewById(R.id.editoreffect_item);
            }
        }
    }
}
