package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import java.util.ArrayList;

/**
 * The camera's boundary for tests: hands a picture the test made to the CameraView's listeners,
 * as the camera does when a capture finishes (there is no camera device here).
 */
public final class CameraPictures {
    private CameraPictures() {
    }

    public static void deliver(CameraView cameraView, byte[] jpeg, int width, int height) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = jpeg;
        stub.size = new Size(width, height);
        // Rotation 0: listeners get the picture as it was made.
        stub.rotation = 0;
        stub.facing = Facing.BACK;
        stub.format = PictureFormat.JPEG;
        PictureResult result = new PictureResult(stub);
        // Iterates over a copy, so a listener that adds or removes listeners during onPictureTaken
        // causes no ConcurrentModificationException.
        for (CameraListener listener : new ArrayList<>(cameraView.mListeners)) {
            listener.onPictureTaken(result);
        }
    }
}
