/*
 * Camera state variant that carries one CameraPropertiesData value, set once in the constructor
 * and held in a final field.
 */
package app.core;

import com.lorvotix.seltarix.rtc.integration.models.CameraPropertiesData;

public final class CameraPropertiesState extends CameraStateBase {

    public final CameraPropertiesData cameraProperties;

    public CameraPropertiesState(CameraPropertiesData cameraProperties) {
        this.cameraProperties = cameraProperties;
    }
}
