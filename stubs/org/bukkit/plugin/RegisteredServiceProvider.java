package org.bukkit.plugin;

/** Stand-in for Bukkit's RegisteredServiceProvider (see README). */
public class RegisteredServiceProvider<T> {
	final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
