/*
 * Background worker that publishes one message, taken from the input keys mssg and topic, to an
 * MQTT broker over TLS at QoS 2. It opens a fresh connection on each run and closes it afterwards.
 * The returned Result tells WorkManager whether to finish, retry or give up, and carries a
 * WORK_RESULT string for observers.
 */
package com.norlario.mymqtt;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import session.UserSession;

public class SendMessageToMqttWorker extends Worker {

    private UserSession session;

    public SendMessageToMqttWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // This stays null when publishing succeeds. The inner catch sets it to retry, and the end
        // of the method turns null into success.
        Result result = null;
        try {
            session = UserSession.getInstance(getApplicationContext());
            Data data = getInputData();

            String mssg = data.getString("mssg");
            String topic = data.getString("topic");


            // A random UUID plus the user id gives each run its own client id, since a broker
            // drops an existing session when another client connects with the same id.
            String publisherId = UUID.randomUUID() + session.getUserId();
            int qos = 2;
            // MQTT over TLS: the broker's certificate and host name are checked.
            String broker = "ssl://broker.example:8883";

            // MemoryPersistence keeps QoS 2 in-flight state only for this client object, so
            // nothing carries over to a retry.
            MqttClient client = new MqttClient(broker, publisherId,  new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName("<MQTT_USERNAME>");
            options.setPassword("<MQTT_PASSWORD>".toCharArray());
            // A clean session means the broker keeps no subscriptions or queued messages for this
            // client between runs.
            options.setCleanSession(true);

            Log.v("MYTAG", "MQTT W-Connecting to broker: " + broker);
            client.connect(options);

            Log.v("MYTAG", "MQTT W-Publishing message: " + mssg);

            // A connect or publish that throws is retried; this not-connected path reports
            // failure, which WorkManager does not retry.
            if (client.isConnected()) {
                Log.v("MYTAG", "MQTT W-Connected");
                try {
                    MqttMessage message = new MqttMessage(mssg.getBytes());
                    message.setQos(qos);
                    message.setRetained(false);
                    // After a publish exception the client is still disconnected, and the work is
                    // retried.
                    client.publish(topic, message);
                    Log.v("MYTAG", "MQTT W-Message published");
                }catch (Exception e){e.printStackTrace(); result = Result.retry();}

                client.disconnect();
                Log.v("MYTAG", "MQTT W-Disconnected");

            } else {
                Log.v("MYTAG", "MQTT W-not Connected");
                return Result.failure(new Data.Builder().putString("WORK_RESULT", "Jobs Pending").build());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return Result.retry();
        }//catch

        if (result == null) {
            result = Result.success(new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build());
        }

        return result;
    }
}
