package com.lorvotix.seltarix.authorization.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.core.HiltFragmentBase
import app.core.LoadingState
import app.core.NameState
import app.core.UiMessage
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The login screen (nav destination `login`): a token, and a name where the event asks for one. Its
 * Hilt base HiltFragmentBase inflates R.layout.fragment_enter_token. Every outcome of the view model
 * arrives on VmEnterToken.resultLiveData.
 */
@Instrumented
class FragmentEnterToken : HiltFragmentBase() {

    private val viewModel by viewModels<VmEnterToken>()

    private var binding: FragmentEnterTokenBinding? = null

    fun getViewModel(): VmEnterToken = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentEnterTokenBinding.bind(view)
        this.binding = binding

        binding.btnConnect.setOnClickListener {
            binding.errorMessages.text = ""
            viewModel.submitToken(binding.etEnterToken.text.toString())
        }
        // The second input asks for the name once the view model posts NameState.
        binding.btnConnect2.setOnClickListener {
            viewModel.loginToEventNoMfa(viewModel.token, binding.etEnterToken2.text.toString(), null)
        }

        viewModel.resultLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LoadingState -> {
                    binding.btnConnect.isEnabled = false
                    binding.btnConnect2.isEnabled = false
                }
                is UiMessage -> {
                    binding.btnConnect.isEnabled = true
                    binding.btnConnect2.isEnabled = true
                    binding.errorMessages.text = event.message
                    if (event.title != null) showAlertDialog(event.message, event.title, 0.0f)
                }
                is NameState -> {
                    binding.btnConnect.isEnabled = true
                    binding.btnConnect2.isEnabled = true
                    binding.restViewViewGroup.isVisible = true
                    binding.etEnterToken2.setText(event.name)
                }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
