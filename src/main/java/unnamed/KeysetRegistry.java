/*
 * Keeps the current KeysetRegistryImpl in an AtomicReference and sends key lookup, key parsing and
 * primitive creation to whichever registry is current. The four add methods rebuild rather than
 * edit. Each one seeds a RegistryBuilder from the current registry, adds one entry, builds a new
 * KeysetRegistryImpl and sets it, so readers take no lock and see either the old registry or the
 * new one. The add methods are synchronized, so two additions cannot both start from the same
 * registry and lose each other's entry. The shared instance is created once at class load from
 * KeysetDefaults.factory.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

public final class KeysetRegistry {
    public static final KeysetRegistry instance;
    /**
     * Holds the current KeysetRegistryImpl; each add method sets it to a newly built one.
     */
    public final AtomicReference registryRef;

    public KeysetRegistry() {
        RegistryBuilder builder = new RegistryBuilder();
        KeysetRegistryImpl registry = new KeysetRegistryImpl(builder, null);
        this.registryRef = new AtomicReference(registry);
    }

    /**
     * If the current registry does not support the template, a FallbackPrimitive wrapping the
     * template and config is returned instead of an exception; otherwise the registry builds the
     * primitive.
     */
    public final PrimitiveSet getPrimitive(KeyTemplate keyTemplate, PrimitiveConfig primitiveConfig) throws GeneralSecurityException {
        if (!((KeysetRegistryImpl)this.registryRef.get()).supports(keyTemplate)) {
            return new FallbackPrimitive(keyTemplate, primitiveConfig);
        }
        return ((KeysetRegistryImpl)this.registryRef.get()).getPrimitive(keyTemplate, primitiveConfig);
    }

    /**
     * Read, rebuild and set all happen under this object's lock; if addKeyManager throws a
     * GeneralSecurityException, the reference is left unchanged.
     */
    public final synchronized void addKeyManager(KeyManagerInfo keyManagerInfo) throws GeneralSecurityException {
        RegistryBuilder b = new RegistryBuilder((KeysetRegistryImpl)this.registryRef.get());
        b.addKeyManager(keyManagerInfo);
        KeysetRegistryImpl keysetRegistryImpl = new KeysetRegistryImpl(b, null);
        this.registryRef.set(keysetRegistryImpl);
    }

    public final synchronized void addKeyParser(KeyParserInfo keyParserInfo) throws GeneralSecurityException {
        RegistryBuilder b = new RegistryBuilder((KeysetRegistryImpl)this.registryRef.get());
        b.addKeyParser(keyParserInfo);
        KeysetRegistryImpl keysetRegistryImpl = new KeysetRegistryImpl(b, null);
        this.registryRef.set(keysetRegistryImpl);
    }

    public final synchronized void addKeyDerivation(KeyDerivationInfo keyDerivationInfo) throws GeneralSecurityException {
        RegistryBuilder b = new RegistryBuilder((KeysetRegistryImpl)this.registryRef.get());
        b.addKeyDerivation(keyDerivationInfo);
        KeysetRegistryImpl keysetRegistryImpl = new KeysetRegistryImpl(b, null);
        this.registryRef.set(keysetRegistryImpl);
    }

    public final synchronized void addKeyFactory(KeyFactoryInfo keyFactoryInfo) throws GeneralSecurityException {
        RegistryBuilder b = new RegistryBuilder((KeysetRegistryImpl)this.registryRef.get());
        b.addKeyFactory(keyFactoryInfo);
        KeysetRegistryImpl keysetRegistryImpl = new KeysetRegistryImpl(b, null);
        this.registryRef.set(keysetRegistryImpl);
    }

    static {
        instance = (KeysetRegistry) RegistryHelper.initialize(KeysetDefaults.factory);
    }

    public static KeysetRegistry getInstance() {
        return instance;
    }

    public final KeyData getKeyData(KeyHandle keyHandle) throws GeneralSecurityException {
        return ((KeysetRegistryImpl) this.registryRef.get()).getKeyData(keyHandle);
    }

    public final KeyHandle parseKey(KeyData keyData, Class cls) throws GeneralSecurityException {
        return ((KeysetRegistryImpl)this.registryRef.get()).parseKey(keyData, cls);
    }

    public final boolean hasKey(KeyHandle keyHandle) {
        return ((KeysetRegistryImpl)this.registryRef.get()).hasKey(keyHandle);
    }
}
