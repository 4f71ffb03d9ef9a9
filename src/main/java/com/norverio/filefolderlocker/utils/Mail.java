/*
 * The constructor reads the SMTP host, port and sender from string resources and keeps the
 * recipient and PIN; send builds a plain-text message from them and delivers it in one blocking
 * call.
 */
package com.norverio.filefolderlocker.utils;

import android.content.Context;

import com.norverio.filefolderlocker.R;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// the mail that tells a forgotten PIN to the recovery email
public class Mail {

    private final String host;
    private final String port;
    private final String sender;
    private final String to;
    private final String pin;

    public Mail(Context context, String to, String pin) {
        this.host = context.getString(R.string.smtp_host);
        this.port = context.getString(R.string.smtp_port);
        this.sender = context.getString(R.string.mail_sender);
        this.to = to;
        this.pin = pin;
    }

    public void send() throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        // Connect and read timeouts are 10000 ms each, so an unreachable server fails within about
        // ten seconds per step instead of hanging.
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(sender));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject("File Folder Locker PIN");
        message.setText("Your File Folder Locker PIN is: " + pin);
        // Connects, sends and closes in one call; any delivery failure reaches the caller as
        // MessagingException.
        Transport.send(message);
    }
}
