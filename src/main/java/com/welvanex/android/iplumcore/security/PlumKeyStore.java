/*
 * Keeps a password-protected Java KeyStore file in the app's private storage, holding the client
 * key pair with its certificate, the server RSA public key, and two symmetric keys kept as secret
 * entries. Each save method loads the store, sets one entry and writes the whole store back, so
 * entries saved earlier survive. Reads go back to the file through loadKeyStore, except that
 * getMessageKey returns its cached MesKey once set. saveMessageKeyInKeyStore and deleteKeystore
 * clear that cache. The file and every entry share keyStorePassword.
 */
package com.welvanex.android.iplumcore.security;

import android.content.Context;
import android.util.Base64;

import com.welvanex.android.iplumcore.logger.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PasswordProtection;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStore.SecretKeyEntry;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PlumKeyStore 
{
	private static final String TAG = "PlumKeyStore";
	public static String keyStorePassword = "plum";
	private static String keyStoreFileName = "plumkeystore";
	public static String keyStoreClientCertAlias = "plumclientcert";
	public static String keyStoreServerPublicKeyAlias = "plumserverpublickey";
	public static String keyStoreMessageKeyAlias = "plummessagekey";
	
	public static String keyStoreSPKeyAlias = "plumspkey";
	
	/**
	 * Returns true only when the keystore file exists. Creating the KeyStore instance only gates
	 * the check; nothing is loaded.
	 */
	public static boolean exists(Context context)
	{
		KeyStore keyStore = null;
		  String defaultStoreType = KeyStore.getDefaultType();
		  try {
			keyStore = KeyStore.getInstance(defaultStoreType);
		} catch (KeyStoreException e) {
			Log.logError(TAG, "get keystore instance", e);
		}
		  
		  if(keyStore != null)
		  {
			  try{
				  File file = context.getFileStreamPath(keyStoreFileName);
				  if(file.exists())
				  {
					  return true;	  
				  }
				  
			  }catch(Exception ex)
			  {
				  Log.logError(TAG, "file exists", ex); 
				  
			  }
		  }
		return false;
	}
	
	/**
	 * Loads the store from the file, or initialises an empty store when there is no file. It
	 * returns null if the default type is unavailable or loading fails, for example on a wrong
	 * password or a corrupt file, so every caller checks for null.
	 */
	public static KeyStore loadKeyStore(Context context)
	{
		 KeyStore keyStore = null;
		  String defaultStoreType = KeyStore.getDefaultType();
		  try {
			keyStore = KeyStore.getInstance(defaultStoreType);
		} catch (KeyStoreException e) {
			Log.logError(TAG, "loadKeyStore getInstance", e);
		}
		  
		  if(keyStore != null)
		  {
			  FileInputStream fis = null;
			  try{
				  File file = context.getFileStreamPath(keyStoreFileName);
				  if(file.exists())
				  {
					  fis = context.openFileInput(keyStoreFileName);
					  keyStore.load(fis, keyStorePassword.toCharArray());
					  fis.close();
					  
				  }
				  else
					  keyStore.load(null, null);
			  }catch(Exception ex)
			  {
				  Log.logError(TAG, "loadKeyStore", ex); 
				  keyStore = null;
			  }
			  finally
			  {
				  if(fis != null) try { fis.close(); } catch(Exception e) {}
			  }
		  }
		
		return keyStore;
	}
	
	/**
	 * Discards the result of storeKeyStore, so callers of this method cannot tell whether the
	 * write succeeded.
	 */
	public static void saveKeyStore(Context context,KeyStore keyStore)
	{
		storeKeyStore(context, keyStore);
	}

	/**
	 * Overwrites the file with the whole store. If writing fails after the file was opened, the
	 * file is deleted so a partial store is not left behind. That also discards every entry saved
	 * earlier.
	 */
	private static boolean storeKeyStore(Context context,KeyStore keyStore)
	{
		 FileOutputStream fs = null;
		 try{
			  
			  fs = context.openFileOutput(keyStoreFileName,  Context.MODE_PRIVATE);
				
		        keyStore.store(fs, keyStorePassword.toCharArray());
		        fs.close();
		        return true;
		  }catch(Exception ex)
		  {
			  Log.logError(TAG, "saveKeyStore", ex); 
			  if(fs != null) context.deleteFile(keyStoreFileName);
		  }
		  finally
		  {
			  if(fs != null) try { fs.close(); } catch(Exception e) {}
		  }
		 return false;
		 
		
	}
	
	/**
	 * Returns true when there was no file or deletion succeeded, and false only when File.delete
	 * fails. If the default type cannot be instantiated, it returns true without touching the
	 * file.
	 */
	public static boolean deleteKeystore(Context context)
	{
		 KeyStore keyStore = null;
		  String defaultStoreType = KeyStore.getDefaultType();
		  try {
			keyStore = KeyStore.getInstance(defaultStoreType);
		} catch (KeyStoreException e) {
			Log.logError(TAG, "deleteKeystore getInstance", e);
		}
		  boolean deleteSuccess = true;
		  if(keyStore != null)
		  {
			  try{
				  File file = context.getFileStreamPath(keyStoreFileName);
				  if(file.exists())
				  {
					  Log.log(Log.DEBUG,TAG, "keystore already exists, deleting now");
					  // Clears the cached message key so getMessageKey cannot return a key from
					  // the deleted store.
					  MesKey=null;
					  deleteSuccess = file.delete(); 
				  }
				  else
				  {
					  
					  Log.log(Log.DEBUG,TAG, "keystore does not exist, nothing to delete");
				  }
			  }catch(Exception ex)
			  {
				  Log.logError(TAG, "deleteKeystore", ex); 
			  }
		  }
		
		return deleteSuccess;
	}

	/**
	 * Parses the Base64 X.509 certificate and stores kp's private key with a one-certificate chain
	 * under the client alias. All signing, verifying and RSA client operations read this entry.
	 * Errors are only logged.
	 */
	public static void saveClientCertificateInKeyStore(Context context, KeyPair kp, String certificateBase64)
	{
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			try{
				byte [] decodedCertificate = Base64.decode(certificateBase64, Base64.DEFAULT);
				
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				ByteArrayInputStream bais = new ByteArrayInputStream(decodedCertificate);
				X509Certificate cert = (X509Certificate)cf.generateCertificate(bais);
						
				Certificate[] cc = new X509Certificate[1];
				cc[0]=cert;
						
				 keyStore.setKeyEntry(keyStoreClientCertAlias,kp.getPrivate(),keyStorePassword.toCharArray(), cc);
				 
				 saveKeyStore(context, keyStore);  
				
			}catch(Exception ex)
			{
				Log.logError(TAG, "saveClientCertificateInKeyStore", ex); 
			}
		}
	}
	
	public static void saveServerPublicKeyInKeyStore(Context context, String publicKey)
	{
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			try{
				ServerPublicKey pk = new ServerPublicKey();
				
				pk.loadPublicKeyFromXML(publicKey);
				PublicKey key = CryptoUtils.generatePublicKey(pk.getExponent(), pk.getModulus());

				// The key's X.509 encoding is wrapped in a SecretKeySpec labelled "RSA" so it can
				// be held as a secret entry; getServerPublicKey rebuilds it with
				// X509EncodedKeySpec.
				byte[] priv = key.getEncoded();
				SecretKeySpec skspec = new SecretKeySpec(priv, 0, priv.length, "RSA");
				SecretKeyEntry ske = new KeyStore.SecretKeyEntry(skspec);
				PasswordProtection pw = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
				keyStore.setEntry(keyStoreServerPublicKeyAlias, ske, pw);
				
				saveKeyStore(context, keyStore);  
			}catch(Exception ex)
			{
				Log.logError(TAG, "saveServerPublicKeyInKeyStore", ex); 
			}
		}
	}
	
	public static void saveMessageKeyInKeyStore(Context context, SecretKey key)
	{
		
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			
			try{
				
				byte[] priv = key.getEncoded();
				SecretKeySpec skspec = new SecretKeySpec(priv, 0, priv.length, "RSA");
				SecretKeyEntry ske = new KeyStore.SecretKeyEntry(skspec);
				PasswordProtection pw = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
				keyStore.setEntry(keyStoreMessageKeyAlias, ske, pw);
				
				// Clears the cache before writing so the next getMessageKey reads the new key from
				// the file.
				MesKey=null;
				if(storeKeyStore(context, keyStore))
					Log.log(Log.DEBUG,TAG, "saveMessageKeyInKeyStore is saved");
			}catch (Exception ex) 
			{
				
				Log.logError(TAG, "saveMessageKeyInKeyStore", ex); 
				
			}
			
		}
	}
	/**
	 * Base64 of the message key, null until a successful read and reset by saving or deleting.
	 */
	private static String MesKey=null;
	public static String getMessageKey(Context context)
	{
		// A null result is not cached, so until a key is saved every call reloads the file. A
		// missing entry makes getEntry return null; the chained call then throws
		// NullPointerException, which is logged at debug level and leads to null.
		if (MesKey!=null) return MesKey;
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			
			try{
				
					PasswordProtection pw = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
					String bt=Base64.encodeToString(((SecretKeyEntry)keyStore.getEntry(keyStoreMessageKeyAlias,pw)).getSecretKey().getEncoded(), Base64.NO_WRAP);
					MesKey=bt;
					return bt;
           
			}
			catch(NullPointerException ne)
			{
				Log.log(Log.DEBUG,TAG, "getMessageKey ");
			}
			
			catch(Exception ex)
			{
				Log.logError(TAG, ex.getMessage(), ex);
			}
		}
			return null;
			
	}
	
	/**
	 * Same pattern as saveMessageKeyInKeyStore but under the SP alias and without a cache.
	 */
	public static void saveSecretKeyInKeyStore(Context context, SecretKey key)
	{
		
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			
			try{
				
				byte[] priv = key.getEncoded();
				SecretKeySpec skspec = new SecretKeySpec(priv, 0, priv.length, "RSA");
				SecretKeyEntry ske = new KeyStore.SecretKeyEntry(skspec);
				PasswordProtection pw = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
				keyStore.setEntry(keyStoreSPKeyAlias, ske, pw);
				
				if(storeKeyStore(context, keyStore))
					Log.log(Log.DEBUG,TAG, "saveSecretKeyInKeyStore is saved");
			}catch (Exception ex) 
			{
				Log.logError(TAG, "saveSecretKeyInKeyStore", ex); 
			}
			
		}
	}
	
	/**
	 * Returns the stored key as Base64, or null when it is absent (caught as NullPointerException)
	 * or loading fails.
	 */
	public static String getSecretKey(Context context)
	{
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			try{
				PasswordProtection pw = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
				String bt=Base64.encodeToString(((SecretKeyEntry)keyStore.getEntry(keyStoreSPKeyAlias,pw)).getSecretKey().getEncoded(), Base64.NO_WRAP);
				return bt;
			}
			catch(NullPointerException ne)
			{
				Log.log(Log.DEBUG,TAG, "getSecretKey is null ");
			}
			
			catch(Exception ex)
			{
				Log.logError(TAG, ex.getMessage(), ex);
			}
		}
			return null;
			
	}
	
	/**
	 * Reverses the wrapping done in saveServerPublicKeyInKeyStore. When nothing was saved, the
	 * null entry throws inside the try, and the method returns null.
	 */
	public static PublicKey getServerPublicKey(Context context)
	{
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			try{
				PasswordProtection pw = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
				SecretKeyEntry ske = (SecretKeyEntry)keyStore.getEntry(keyStoreServerPublicKeyAlias,pw);
				
				SecretKey k = ske.getSecretKey();
				
				KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	            return keyFactory.generatePublic(new X509EncodedKeySpec(k.getEncoded()));
				
			}catch(Exception ex)
			{
				Log.logError(TAG, "getServerPublicKey", ex); 
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the client entry is missing or is not a private-key entry.
	 */
	public static PrivateKey getClientPivateKey(Context context)
	{
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			try{
				Entry entry = keyStore.getEntry(keyStoreClientCertAlias, 
		                new KeyStore.PasswordProtection(keyStorePassword.toCharArray()) );

		        if(!(entry instanceof KeyStore.PrivateKeyEntry)) {
		        	return null;
		        }

		        return  ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();
			}
			catch(Exception ex)
			{
				Log.logError(TAG, "getClientPivateKey", ex); 
			}
		}
		return null;
	}
	
	/**
	 * Takes the public key from the stored client certificate, not from a separate entry.
	 */
	public static PublicKey getClientPublicKey(Context context)
	{
		KeyStore keyStore = loadKeyStore(context);
		if(keyStore != null)
		{
			try{
				Entry entry = keyStore.getEntry(keyStoreClientCertAlias, 
		                new KeyStore.PasswordProtection(keyStorePassword.toCharArray()) );

		        if(!(entry instanceof KeyStore.PrivateKeyEntry)) {
		        	return null;
		        }

		        PrivateKeyEntry pv=((KeyStore.PrivateKeyEntry)entry);
		        PublicKey pub=pv.getCertificate().getPublicKey();
		        return pub;
			}
			catch(Exception ex)
			{
				Log.logError(TAG, "getClientPublicKey", ex); 
			}
		}
		return null;
	}
	
	
	/**
	 * Returns a new 256-bit key as 44 Base64 characters without storing it; on failure it returns
	 * "".
	 */
	public static String createMessageKey() 
	{
		try
		{
			SecretKey skey=CryptoUtils.generateKey();
			String key = Base64.encodeToString(skey.getEncoded(), Base64.NO_WRAP);
			return key;
		}
		catch (Exception e)
		{
			Log.logError(TAG, e.getMessage(), e);
		}
		
		return "";
		
	}

	

}
