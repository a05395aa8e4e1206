/*
 * An abstract class that joins four contracts into one base type and implements none of their
 * members itself.
 */
package app.core;

public abstract class SharedBaseDelegate implements DelegateContract, BindingContract, HostContract, ModuleHolder {

}
