/*
 * Hooks the return of method_62426 on class_897. When the entity is a class_1657 whose profile
 * name has a prefix, it replaces the returned text with that prefix followed by the original.
 */
package net.bradator.mod.mixin;

import net.bradator.mod.BradaTorMod;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Prepends the player's tier to the rendered nametag. */
@Mixin(class_897.class)
public class EntityRendererMixin {

	/**
	 * cancellable = true is what allows setReturnValue to replace the result at the RETURN point.
	 */
	@Inject(
			method = "method_62426(Lnet/minecraft/class_1297;)Lnet/minecraft/class_2561;",
			at = @At("RETURN"),
			cancellable = true)
	private void bradator$prependTier(class_1297 entity, CallbackInfoReturnable<class_2561> cir) {
		if (!(entity instanceof class_1657 player)) return;

		class_2561 original = cir.getReturnValue();
		if (original == null) return;

		// Look up by the profile name, not the displayed name.
		String realName = player.method_7334().name();
		// seen is reported for every player that reaches this point, including those without a
		// prefix.
		BradaTorMod.seen(realName);
		class_2561 prefix = BradaTorMod.prefixFor(realName);
		if (prefix == null
				|| BradaTorMod.alreadyTagged(original))
			return;

		BradaTorMod.tagged();
		cir.setReturnValue(class_2561.method_43473().method_10852(prefix).method_10852(original));
	}
}
