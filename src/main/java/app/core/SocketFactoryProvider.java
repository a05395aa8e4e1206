/*
 * Contract for a source of sockets for MQTT connections: supported protocols, URI preparation, and
 * socket creation from connect options.
 */
package app.core;

import java.net.URI;
import java.util.Set;

import Axo5dsjZks.hf2;
import Axo5dsjZks.qs3;

import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public interface SocketFactoryProvider {
   Set getProtocols();

   qs3 createSocket(URI uri, hf2 mqttConnectOptions, String clientId) throws MqttSecurityException;

   void prepareConnection(URI uri);
}
