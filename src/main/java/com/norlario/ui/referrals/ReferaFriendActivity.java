/*
 * Builds a personal invitation screen for the signed-in user: a link ending in the user id, a
 * longer message that wraps it, and a QR code that encodes the link. The user can share the
 * message as text or copy it to the clipboard. After a storage or media permission check, the user
 * can also share a snapshot of the share layout as an image with the message attached. onCreate
 * must fill the session, link and message before bindViews and showQrCode, because both read them.
 * Errors are printed and otherwise swallowed, so a failed step leaves the screen as it was.
 */
package com.norlario.ui.referrals;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlario.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.network.ApiConfig;
import app.ui.ToolbarActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import session.UserSession;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Objects;

public class ReferaFriendActivity extends ToolbarActivity {


    private Bitmap qrBitmap;
    /**
     * Both are built in onCreate. The link is what the QR code encodes, and the message is what
     * every share and copy sends.
     */
    private String inviteLink = "";
    private String inviteMessage = "";
    private ImageView qrCodeImageView;
    private TextView userNameView;
    private TextView shareLinkView;
    private TextView copyLinkView;
    private TextView qrCodeShareView;
    private UserSession userSession;
    private SimpleDraweeView logoImageView;
    private LinearLayout shareLayout;


    /**
     * If encoding or bitmap creation fails, the exception is only printed and the image view gets
     * no code.
     */
    private void showQrCode() {
        try{
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // On a 1080x2340 display this gives 1080, and the multiply-then-divide on the next
            // line keeps it at 1080. The code is therefore a square as wide as the shorter screen
            // side.
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 3 / 3;
            BitMatrix qrMatrix;
            try {
                qrMatrix = new QRCodeWriter().encode(inviteLink, BarcodeFormat.QR_CODE, smallerDimension, smallerDimension);

                int[] pixels = new int[qrMatrix.getWidth() * qrMatrix.getHeight()];
                // Walks the matrix row by row: index i maps to column i % width and row i / width.
                // With width 1080, index 1081 is (1, 1). Set modules become black and the rest
                // white.
                for (int i = 0; i < pixels.length; i++) pixels[i] = qrMatrix.get(i % qrMatrix.getWidth(), i / qrMatrix.getWidth()) ? Color.BLACK : Color.WHITE;
                qrBitmap = Bitmap.createBitmap(pixels, qrMatrix.getWidth(), qrMatrix.getHeight(), Bitmap.Config.ARGB_8888);

                qrCodeImageView.setImageBitmap(qrBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Renders the view into a new bitmap of its current size, so the view must already be laid
     * out. A zero width or height makes createBitmap throw, which the permission callback catches.
     */
    private Bitmap captureView(View v)  {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable =v.getBackground();
        // The background is painted first and the view is drawn over it. With no background the
        // canvas is filled white, so areas the view leaves transparent are not transparent in the
        // shared image.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * userSession must already be set. If a lookup or session call throws, the catch skips every
     * remaining step, including the click listeners.
     */
    private void bindViews() {
        try{
            qrCodeImageView = findViewById(R.id.img_qr_code);
            userNameView = findViewById(R.id.txt_user);
            shareLayout = findViewById(R.id.lay_share);
            copyLinkView = findViewById(R.id.txt_copy_link);
            shareLinkView = findViewById(R.id.txt_share_link);
            qrCodeShareView = findViewById(R.id.txt_qr_code_share);
            logoImageView = findViewById(R.id.img);
            userNameView.setText(""+userSession.getName());
            // Only a non-empty profile image value is parsed and loaded; otherwise the layout's
            // default image stays.
            if(AppUtils.isNotEmpty(userSession.getProfileImage())) {
                logoImageView.setImageURI(Uri.parse(userSession.getProfileImage()));
            }

            shareLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareText(inviteMessage);
                }
            });

            copyLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The first argument is only the clip's label; the copied text is the
                        // whole invite message, not just the link.
                        ClipData clip = ClipData.newPlainText("Example App Link", inviteMessage);
                        clipboard.setPrimaryClip(clip);
                        AppUtils.showToast(getApplicationContext(),"Copied");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            qrCodeShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        requestStoragePermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupEmpty() {

    }

    /**
     * From API 33 the broad storage permissions give way to per-media-type permissions, so the set
     * requested depends on the running version; the shared QR image needs only the images one.
     */
    private void requestStoragePermission() {

        String[] permissionsTiramisu = new String[]{
                Manifest.permission.READ_MEDIA_IMAGES
        };
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        String[] permissionsToUse = permissions;
        // From API 33 only the media-images permission is requested; older versions ask for read
        // and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsToUse = permissionsTiramisu;
        }
        // Dexter reports once for the whole set. The layout is captured and shared only when every
        // permission is granted; otherwise the helper shows its permission dialog.
        Dexter.withContext(getApplicationContext())
                .withPermissions(permissionsToUse)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            try {
                                Bitmap bitmap = captureView(shareLayout);
                                shareBitmap(getApplicationContext(),bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            DialogHelper.getInstance(ReferaFriendActivity.this).showPermissionDialog();
                        }
                    }
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                             PermissionToken token) {
                        // Continuing without an explanation lets the system prompt appear straight
                        // away.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Inserts the bitmap into the shared image store through MediaStore, then offers the returned
     * URI together with the invite text through a chooser. The new-task flags are needed because
     * the caller passes the application context, not the activity. Any failure is printed and no
     * chooser appears.
     */
    private void shareBitmap(Context context, Bitmap image) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media
                    .insertImage(context.getContentResolver(), image, "Title", null);
            Uri imageUri = Uri.parse(path);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, inviteMessage);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent chooser = Intent.createChooser(shareIntent, "Share with");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty-string prefix makes the extra a String even if text is null.
     */
    private void shareText(String text) {
        Intent sendIntent;

        try {
            sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent
                    .putExtra(android.content.Intent.EXTRA_TEXT, "" + text);
            sendIntent.setType("text/plain");


            startActivity(Intent.createChooser(sendIntent, "Invitation Link"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_a_friend);
        setToolbarTitle(getString(R.string.referafriend_toolbar));
        userSession = UserSession.getInstance(getApplicationContext());
        ApiConfig config = ApiConfig.getConfig();
        // Throws a NullPointerException straight away if no API configuration exists.
        Objects.requireNonNull(config);
        inviteLink = "https://app.example/invite/" + userSession.getUserId();
        // Layout: invite text, a blank line, the link, a blank line, the generated-from label,
        // then the user's name on its own line.
        inviteMessage = getString(R.string.invite_mssg)+" \n\n"
                        +inviteLink+" \n\n "
                        +getString(R.string.gen_from)+"\n"
                        +userSession.getName();
        // bindViews reads the session, and showQrCode needs both inviteLink and the image view
        // that bindViews finds.
        bindViews();
        setupEmpty();
        showQrCode();
    }
}
